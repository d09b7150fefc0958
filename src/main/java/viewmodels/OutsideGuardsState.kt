package viewmodels

import com.app.nobrokerhood.models.GuardOutside

/**
 * What the outside-gate guard directory shows: loading, empty, the list or an error, and the
 * guards.
 */
data class OutsideGuardsState(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val isContent: Boolean = false,
    val isError: Boolean = false,
    val guards: List<GuardOutside>? = null
)
