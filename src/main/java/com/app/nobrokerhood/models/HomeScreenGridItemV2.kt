/*
 * Data for one home-screen grid section: its layout span, its items, its heading and optional
 * carousel entries.
 */
package com.app.nobrokerhood.models

/**
 * Every field is mutable, and most have defaults, so partial data still builds.
 */
class HomeScreenGridItemV2(
        var type: String,
        var spanCount: Int,
        var firstVisibleItemCount: Int,
        var item: ArrayList<HomeGridItem>,
        var heading: String,
        var headingType: String,
        var width: Double = 0.0,
        var height: Double = 0.0,
        var url: String = "",
        var optionBtn: OptionalButton? = null,
        var more_box_textColor: String? = "#0CB88F",
        var more_box_text: String? = "",
        var less_box_text: String? = "",
        var carouselDetails: List<CarouselItemDomainModelWrapper>? = ArrayList(),
        var enabled: Boolean? = true,
)
