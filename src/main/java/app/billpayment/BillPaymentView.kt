package app.billpayment

/**
 * Screen-side contract for a single bill payment; every value reaches it as display-ready strings.
 */
interface BillPaymentView {
    fun onBackPressed()
    fun showPaymentDetails(
        accountNumber: String,
        customerName: String,
        billDate: String,
        dueDate: String,
        amount: String,
        gst: String,
        billNumber: String,
        billStatus: String
    )

    /**
     * Error text is nullable, so implementations must handle a missing message.
     */
    fun showPaymentError(errorMessage: String?)
    fun showRetryMessage(errorMessage: String?)
    fun showPaymentResult(
        errorTitle: String?,
        errorMessage: String?,
        success: Boolean,
        amount: String?,
        refId: String?,
        billDate: String?,
        outputText: String?
    )

    /**
     * Same as showPaymentResult plus the receipt string.
     */
    fun showReceiptDetails(
        errorTitle: String?,
        errorMessage: String?,
        success: Boolean,
        amount: String?,
        refId: String?,
        billDate: String?,
        receipt: String?,
        outputText: String?
    )

    fun showConfirmation(
        title: String?,
        message: String?,
        success: Boolean,
        amount: String?,
        refId: String?,
        billDate: String?,
        receipt: String?,
        outputText: String?,
        positiveText: String?,
        negativeText: String?
    )

    /**
     * Passing null detaches the dialog view.
     */
    fun setDialogView(dialogView: PaymentDialogView?)
}
