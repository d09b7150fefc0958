/*
 * Status, message and a promotion list whose entries may each be null.
 */
package com.app.nobrokerhood.newnobrokerhood.promotions.data

data class PromotionsResponse(
    val sts: Int,
    val msg: String?,
    val data: List<PromotionData?>?
)
