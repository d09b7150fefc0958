/*
 * PromotionData parcels these constants by name, so renaming one breaks valueOf.
 */
package com.app.nobrokerhood.newnobrokerhood.promotions.data

enum class JacketOpenType{
    INSTANT,
    SCROLL_DELAY,
    TIME_DELAY
}
