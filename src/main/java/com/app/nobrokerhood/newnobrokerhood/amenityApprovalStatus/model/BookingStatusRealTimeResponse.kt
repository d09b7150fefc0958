/*
 * Top-level booking status payload, where sts holds the result code.
 */
package com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model

data class BookingStatusRealTimeResponse(
    val `data`: Data,
    val msg: String,
    val sts: Int,
    val timeZone: String
)
