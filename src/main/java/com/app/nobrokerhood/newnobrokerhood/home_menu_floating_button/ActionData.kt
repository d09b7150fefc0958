package com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button

import androidx.annotation.Keep
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData

/**
 * What a tap on the home floating button does: an action name ("open_menu") and the promotion it
 * may open.
 */
@Keep
data class ActionData(
    val action: String? = null,
    val promotionalData: PromotionData? = null
)
