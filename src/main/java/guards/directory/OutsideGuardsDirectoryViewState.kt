/*
 * Immutable flags for the outside-gate directory screen and its guard list, which stays null until
 * a successful non-empty load sets it.
 */
package guards.directory

import com.app.nobrokerhood.models.GuardOutside

data class OutsideGuardsDirectoryViewState(
    val shimmerLoading: Boolean = false,
    val showErrorView: Boolean = false,
    val showContentView: Boolean = false,
    val showEmptyView: Boolean = false,
    val isLoading: Boolean = false,
    val guardsList: List<GuardOutside>? = null,
)
