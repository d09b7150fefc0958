/*
 * Groups transaction, recharge and receipt details, each of which may be null.
 */
package com.app.nobrokerhood.models

data class PaytmPaymentStatusUpdateData(
    val transaction: Transaction?,
    val recharge: RechargeDetails?,
    val receipt: Receipt?
)
