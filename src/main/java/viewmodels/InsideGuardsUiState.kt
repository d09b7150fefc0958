package viewmodels

/**
 * What the in-gate guard directory shows: loading, empty, the list or an error, and the rows (area
 * headers followed by their guards).
 */
data class InsideGuardsUiState(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val isContent: Boolean = false,
    val isError: Boolean = false,
    val guards: List<Any>? = null
)
