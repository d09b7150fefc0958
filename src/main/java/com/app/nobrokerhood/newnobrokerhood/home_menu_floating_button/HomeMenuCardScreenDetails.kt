package com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button

import androidx.annotation.Keep

/**
 * How the home menu card is drawn: colours, text sizes, icon size and card size.
 */
@Keep
data class HomeMenuCardScreenDetails(
    val cardVisible: Boolean = false,
    val gaPrefix: String? = null,
    val cardBgColor: String? = null,
    val cardRadius: Int = 20,
    val headerColor: String? = null,
    val textColor: String? = null,
    val headerTextSize: Int = 12,
    val textSize: Int = 14,
    val iconDimension: Int = 35,
    val cardWidth: Int = -1,
    val cardHeight: Int = 350
)
