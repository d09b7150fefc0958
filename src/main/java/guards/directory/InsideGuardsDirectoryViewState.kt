/*
 * Immutable flags for the in-gate directory screen, plus an untyped list the view model fills with
 * areas and their guards.
 */
package guards.directory

data class InsideGuardsDirectoryViewState(
    val shimmerLoading: Boolean = false,
    val showErrorView: Boolean = false,
    val showContentView: Boolean = false,
    val showEmptyView: Boolean = false,
    val isLoading: Boolean = false,
    val guardsList: List<Any>? = null
)
