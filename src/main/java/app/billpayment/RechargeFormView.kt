package app.billpayment

/**
 * Steps of a prepaid meter recharge: the amount checks, the payment on a gateway and its status.
 */
interface RechargeFormView {
    /**
     * Starts the payment on the gateway the server chose (Razorpay, as an SDK or a web view).
     */
    fun submitRecharge(
        apartmentId: String,
        societyId: String,
        identifier: String,
        rechargeAmount: String,
        utilityServiceProvider: String,
        initiateApi: String,
        useWebView: Boolean,
        email: String?,
        billType: String?
    )

    /**
     * Starts a Paytm payment.
     */
    fun showRechargeOptions(
        apartmentId: String,
        societyId: String,
        identifier: String,
        rechargeAmount: String,
        utilityServiceProvider: String,
        email: String?,
        billType: String?
    )

    fun showPlanDetails(
        rechargeAmount: String,
        apartmentId: String,
        societyId: String,
        abCode: String,
        email: String?,
        billType: String,
        comKey: String,
        phone: String?,
        configKey: String?,
        initiateApi: String?
    )

    /**
     * Checks the amount against the meter's limits before the AB code check or the gateways.
     */
    fun showCheckout(
        amount: String,
        minAmount: String?,
        maxAmount: String?,
        multipleUsing: String?,
        abCode: Boolean,
        societyId: String,
        phone: String?,
        configKey: String?,
        apartmentId: String?,
        initiateApi: String?,
        comKey: String?,
        billType: String?
    )

    fun showAmount(orderId: String, societyId: String)

    fun setPhoneNumber(id: String?, phone: String?)

    fun showTransferDetails(
        id: String?,
        orderId: String?,
        upiTransactionId: String?,
        paymentStatus: String?
    )

    fun showConfirmation(
        apartmentId: String,
        societyId: String,
        identifier: String,
        rechargeAmount: String,
        utilityServiceProvider: String,
        email: String?,
        billType: String?
    )

    fun clear()
    /**
     * The screen the results go to.
     */
    fun attachRechargeView(view: RechargeView)
}
