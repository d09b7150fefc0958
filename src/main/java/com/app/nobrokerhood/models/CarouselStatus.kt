/*
 * Holds a visit's status, place, inside flag, and in, out and expected-in times.
 */
package com.app.nobrokerhood.models

data class CarouselStatus(
    var visitStatus: String = "",
    var place: String? = null,
    var isInside : Boolean? = null,
    var inTime : Long? = null,
    var outTime : Long? = null,
    var expectedInTime : Long? = null
)
