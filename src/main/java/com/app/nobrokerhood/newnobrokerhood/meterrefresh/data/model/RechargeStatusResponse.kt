/*
 * Wraps a recharge status with a message, a status code and a time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.meterrefresh.data.model

data class RechargeStatusResponse(
    val data: RechargeStatus,
    val msg: String,
    val sts: Int,
    val timeZone: String
)
