/*
 * Groups carousel cards, with firstItem and totalItems holding card models tagged by carousel type
 * and view event.
 */
package com.app.nobrokerhood.models

import androidx.annotation.Keep

@Keep
data class CarouselItemDomainModelWrapper(
    val firstItem: CarouselItemDomainModel? = null,
    val carouselType: String? = "",
    val viewEvent: String? = "",
    val totalItems: List<CarouselItemDomainModel>? = null
)
