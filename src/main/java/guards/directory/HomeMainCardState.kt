/*
 * Holds a home card's loading flag, optional card display data, carousel items and an error flag.
 */
package guards.directory

import com.app.nobrokerhood.models.CarouselListItem
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData

data class HomeMainCardState(
    val isLoading: Boolean,
    val cardUiData: CardUiData? = null,
    val data: List<CarouselListItem> = emptyList(),
    val isError: Boolean = false
)
