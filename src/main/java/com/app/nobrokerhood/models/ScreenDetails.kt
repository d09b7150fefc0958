/*
 * Describes one home screen section: a title, its grid or carousel items, and the colour strings
 * for its cards, dividers and see-all text, each in default, approval and call variants.
 */
package com.app.nobrokerhood.models

import java.util.ArrayList

/**
 * Every parameter has a default, so it can be built with no arguments. The approval and call card
 * and divider colours default to empty strings, while the other colours default to hex values.
 */
class ScreenDetails(
    var title: String = "",
    var childGridItem: ArrayList<HomeGridItem>? = ArrayList(),
    var card_background_color: String? = "#FFFFFF",
    var default_card_background_color: String? = "#FFFFFF",
    var approval_card_bg_color: String = "",
    var call_card_bg_color: String = "",
    var divider_bg_color: String = "#D9DEDC",
    var default_divider_bg_color: String = "#D9DEDC",
    var approval_divider_bg_color: String = "",
    var call_divider_bg_color: String = "",
    var default_see_all_text_color: String = "#0cb88f",
    var see_all_text_color: String = "#0cb88f",
    var approval_see_all_text_color: String = "#0cb88f",
    var call_see_all_text_color: String = "#363636",

    var carouselScreenDetails: ArrayList<CarouselItemDetail> = ArrayList(),
    var carouselType: String = ""
)
