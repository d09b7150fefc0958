/*
 * Dialog contract for bill payment results, covering messages, progress, a titled dialog with
 * optional buttons, opening a bill file and the AB code check.
 */
package app.billpayment

import java.io.File

interface PaymentDialogView {
    fun showDialogMessage(message: String?)
    fun onDialogClosed()
    fun dismissDialog()
    fun showProgress()
    fun hideProgress()
    fun showPaymentDialog(
        title: String,
        message: String,
        withAction: Boolean,
        positiveText: String?,
        negativeText: String?
    )

    /**
     * Opens the downloaded bill.
     */
    fun openReceiptFile(file: File)
    /**
     * abCode and dgAbCode default to empty strings, so callers may leave them out; they sit beside
     * abcode and dgAbcode, whose names differ only in letter case.
     */
    fun showLatestAbCodeVerifyDialog(
        retryPayment: Boolean,
        updatePaymentProcess: Boolean,
        oldAbcCode: String?,
        oldDgAbcCode: String?,
        abcode: String?,
        dgAbcode: String?,
        latestAbCodeMsg: String?,
        showResult: Boolean,
        abCode: String? = "",
        dgAbCode: String? = ""
    )
}
