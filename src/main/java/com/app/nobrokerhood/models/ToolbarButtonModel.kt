/*
 * Immutable record whose defaults let it be built with no arguments: empty strings, not disabled.
 */
package com.app.nobrokerhood.models

data class ToolbarButtonModel(
    val type: String = "",
    val iconUrl: String = "",
    val webUrl: String = "",
    val isDisabled: Boolean = false
)
