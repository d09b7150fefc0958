package app.billpayment

/**
 * Recharge form contract; almost every value is passed as a nullable string.
 */
interface RechargeFormView {
    /**
     * activityType is a Boolean here, but showCheckout takes activityType as a string and
     * activityTypeBool as a Boolean, so keep the two apart.
     */
    fun submitRecharge(
        phoneNumber: String?,
        amount: String?,
        serviceProvider: String?,
        circle: String?,
        id: String?,
        type: String?,
        activityType: Boolean,
        url: String?,
        auth: String?
    )

    /**
     * The minimum and maximum amounts arrive as strings, unlike the Float bounds in
     * RechargeView.showRechargeOptions.
     */
    fun showRechargeOptions(
        modes: String?,
        minAmount: String?,
        maxAmount: String?,
        serviceProvider: String?,
        circleType: String?,
        billPayType: String?,
        billPayAmount: String?,
        billPayCircle: String?,
        billPayPhoneNumber: String?,
        billPayImage: String?
    )

    fun showPlanDetails(
        amount: String?,
        validity: String?,
        dataConsumed: String?,
        talktime: String?,
        totalSms: String?,
        description: String?,
        circle: String?
    )

    /**
     * The url and auth values are carried through to the checkout step.
     */
    fun showCheckout(
        activityType: String?,
        phoneNumber: String?,
        amount: String?,
        serviceProvider: String?,
        activityTypeBool: Boolean,
        circle: String?,
        id: String?,
        type: String?,
        currency: String?,
        url: String?,
        auth: String?,
        email: String?
    )

    fun showAmount(amount: String?, title: String?)

    fun setPhoneNumber(phoneNumber: String?, title: String?)

    fun showTransferDetails(phoneNumber: String?, operator: String?, modes: String?, minMax: String?)

    fun showConfirmation(
        date: String?,
        time: String?,
        amount: String?,
        phoneNumber: String?,
        circle: String?,
        operator: String?,
        status: String?
    )

    fun clear()
    /**
     * A null argument detaches the recharge view.
     */
    fun attachRechargeView(widgetView: RechargeView?)
}
