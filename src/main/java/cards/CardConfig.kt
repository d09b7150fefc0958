/*
 * Immutable card state; every field defaults to the not-loading, error-free, empty case.
 */
package cards

import com.app.nobrokerhood.models.CarouselListItem
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData

/**
 * The state of the home list card: loading, failed, or its look and profiles.
 */
data class CardConfig(
    val isLoading: Boolean = false,
    val cardUiData: CardUiData? = null,
    val profiles: List<CarouselListItem>? = null,
    val hasError: Boolean = false
) {
    /**
     * Alias of isLoading.
     */
    val loading: Boolean
        get() = isLoading

    /**
     * True exactly when hasError is set; an empty or null profiles list does not set it.
     */
    val showEmptyState: Boolean
        get() = hasError
}
