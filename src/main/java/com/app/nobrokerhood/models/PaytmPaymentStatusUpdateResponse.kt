/*
 * Wraps a status code, optional message and non-null payment status data.
 */
package com.app.nobrokerhood.models

data class PaytmPaymentStatusUpdateResponse(
    val sts: Int,
    val msg: String?,
    val data: PaytmPaymentStatusUpdateData
)
