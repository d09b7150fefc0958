/*
 * Callback for a chosen payment mode, which may be null.
 */
package app.adapters

import com.app.nobrokerhood.models.PaymentGatewayListResponse

interface PaymentModeListener {
    fun onPaymentModeSelected(paymentMode: PaymentGatewayListResponse.PaymentMode?)
}
