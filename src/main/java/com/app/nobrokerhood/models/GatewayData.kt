/*
 * Payment gateway list with counts that are stored as given, not computed from the list.
 */
package com.app.nobrokerhood.models

data class GatewayData(
    val paymentGateways: List<PaymentGatewayListResponse.PaymentMode>,
    val sdkEnableCount: Int,
    val totalCount: Int,
    val webViewEnableCount: Int
)
