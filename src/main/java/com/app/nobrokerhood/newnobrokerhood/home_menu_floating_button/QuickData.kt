/*
 * Immutable settings value whose fields are nullable with defaults, colors as hex strings and a
 * Long duration.
 */
package com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button

import androidx.annotation.Keep

@Keep
data class QuickData(
    val showCurve: Boolean? = false,
    val fabText: String? = "Quick Action",
    val count: Int? = 3,
    val iconUrl: String? = null,
    val iconBgColor: String? = "#fd3753",
    val quickBgColor: String? = "#ffffff",
    val quickDuration: Long? = 1000,
    val quickIcons: List<String>? = null
)
