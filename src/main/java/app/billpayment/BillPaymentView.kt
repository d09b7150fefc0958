package app.billpayment

/**
 * Meter bill actions: download or generate the bill, and verify the meter's old and latest AB codes.
 */
interface BillPaymentView {
    fun onBackPressed()
    fun showPaymentDetails(
        apartmentId: String,
        societyId: String,
        abCode: String,
        dgAbCode: String,
        oldAbcCode: String,
        oldDgAbcCode: String,
        billType: String,
        comKey: String
    )

    /**
     * Error text is nullable, so implementations must handle a missing message.
     */
    fun showPaymentError(errorMessage: String?)
    fun showRetryMessage(latestAbCodeMsg: String)
    fun showPaymentResult(
        apartmentId: String,
        societyId: String,
        updatePaymentProcess: Boolean,
        billConfigId: String,
        billType: String,
        abCode: String?,
        dgAbCode: String?
    )

    /**
     * Verifies the latest AB codes; the result goes to the dialog view.
     */
    fun showReceiptDetails(
        apartmentId: String,
        societyId: String,
        updatePaymentProcess: Boolean,
        abcCode: String,
        dgAbcCode: String,
        billType: String,
        comKey: String,
        latestAbCodeMsg: String
    )

    fun showConfirmation(
        apartmentId: String,
        societyId: String,
        updatePaymentProcess: Boolean,
        abcCode: String,
        dgAbCode: String,
        oldAbcCode: String,
        oldDgAbcCode: String,
        billType: String,
        comKey: String,
        latestAbCodeMsg: String
    )

    /**
     * The dialog that shows the results of these actions.
     */
    fun setDialogView(dialogView: PaymentDialogView)
}
