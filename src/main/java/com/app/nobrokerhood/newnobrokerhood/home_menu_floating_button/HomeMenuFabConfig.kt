package com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button

import androidx.annotation.Keep
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData

/**
 * The home floating button and its menu card, as the config "home_menu_fab_config_v3" gives them.
 */
@Keep
data class HomeMenuFabConfig(
    val enabled: Boolean = false,
    val societyFeatureName: String? = "",
    val enabledForIHood: Boolean = false,
    val enabledForClub: Boolean = false,
    val enabledForCommercial: Boolean = false,
    val adminRequired: Boolean = false,
    val fabText: String? = null,
    val action: String? = null,
    val promotionalData: PromotionData? = null,
    val gaPrefix: String? = null,
    val cardBgColor: String? = null,
    val cardRadius: Int? = null,
    val headerColor: String? = null,
    val textColor: String? = null,
    val headerTextSize: Int? = null,
    val textSize: Int? = null,
    val iconDimension: Int? = null,
    val cardWidth: Int? = null,
    val cardHeight: Int? = null,
    val items: List<HomeMenuItem>? = null,
    val quickData: QuickData? = null
)
