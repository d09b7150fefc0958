/*
 * Receiver for the answers to payment gateway requests: a failure or success message, the lists of
 * payment modes and bill types, and the initiate responses for the checksum, Razorpay and UPI
 * flows. Each flow has its own method, so one implementation can serve all of them.
 */
package app.billpayment

import com.app.nobrokerhood.models.BillType
import com.app.nobrokerhood.models.ChecksumResponse
import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse

interface PaymentGatewayCallback {
    fun showFailure(message: String?)
    fun showSuccess(message: String?)
    fun showPaymentModes(paymentModes: List<PaymentGatewayListResponse.PaymentMode?>)
    fun showBillTypes(billTypes: List<BillType>)
    fun onChecksumReceived(response: ChecksumResponse)
    fun onRazorPayInitiated(
        paymentGatewayInitiateResponse: RazorPayInitiateResponse,
        isWalletSelected: Boolean
    )

    fun onUpiInitiated(paymentGatewayInitiateResponse: UpiPaymentInitiateResponse)
}
