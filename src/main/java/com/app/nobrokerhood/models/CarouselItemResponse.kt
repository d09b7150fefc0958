/*
 * Pairs a total count with a mutable list of CarouselItemData, empty by default.
 */
package com.app.nobrokerhood.models

class CarouselItemResponse(var total: Int = 0, var data: ArrayList<CarouselItemData> = ArrayList())
