/*
 * Recharge screen contract. It covers recharge details, progress, success, retry and cancel
 * events, the receipt, the start of a Razorpay checkout and the list of recharge options with
 * amount bounds. Its progress methods repeat ProgressView's but do not extend it.
 */
package app.billpayment

import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.Receipt
import com.app.nobrokerhood.models.RechargeDetails
import com.app.nobrokerhood.models.Transaction

interface RechargeView {
    fun onRechargeStarted()
    fun showProgress()

    fun showRechargeDetails(
        phoneNumber: String?,
        operator: String?,
        circleName: String?,
        amount: String?,
        image: String?,
        name: String?,
        isWalletSelected: String?
    )

    fun onRechargeRetry()

    fun onRechargeCancelled()

    fun showRechargeSuccess(phoneNumber: String?, serviceProvider: String?, circleTitle: String?)
    fun showDialogMessage(message: String?)
    fun hideProgress()

    /**
     * Transaction, recharge details and receipt are each nullable, so an implementation must
     * handle any of them missing.
     */
    fun showReceipt(transaction: Transaction?, rechargeDetails: RechargeDetails?, receipt: Receipt?)
    fun showRechargeProgress(amount: String)
    fun startRazorPayCheckout(
        razorpay: RazorPayInitiateResponse.RazorPayInitiateResponseData?,
        extraFields: RazorPayInitiateResponse.ExtraFields?,
        activityType: Boolean,
        email: String?
    )

    /**
     * Amount bounds arrive as Float, and the mode list holds non-null PaymentMode items, unlike
     * BillPaymentScreen.showGatewayList, whose entries may be null.
     */
    fun showRechargeOptions(
        minAmount: Float,
        maxAmount: Float,
        showAutoPay: Boolean,
        showAbDiscount: Int,
        paymentModes: List<PaymentGatewayListResponse.PaymentMode>,
        displayName: String?,
        landMobileNumber: String?,
        operator: String?,
        circle: String?,
        billerId: String?
    )

    fun dismissDialog()
}
