/*
 * Mutable carousel item where every constructor argument has a default, so all are optional.
 */
package com.app.nobrokerhood.models

/**
 * Only status and additionalData are nullable; the rest start empty.
 */
class CarouselItemData(
    var id: String = "",
    var title: String = "",
    var image: String = "",
    var type: String = "",
    var bottomRight: String = "",
    var subTitle: ArrayList<String> = arrayListOf(),
    var status: CarouselStatus? = null,
    var buttonText: String = "",
    var additionalData: CarouselItemModel? = null
)
