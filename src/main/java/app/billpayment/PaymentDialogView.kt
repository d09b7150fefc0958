package app.billpayment

import java.io.File

/**
 * Dialog layer shared by the payment flows for messages, progress and receipts.
 */
interface PaymentDialogView {
    fun showDialogMessage(message: String?)
    fun onDialogClosed()
    fun dismissDialog()
    fun showProgress()
    fun hideProgress()
    fun showPaymentDialog(
        title: String?,
        message: String?,
        withAction: Boolean,
        positiveText: String?,
        negativeText: String?
    )

    /**
     * The file may be null, so implementations must check before opening it.
     */
    fun openReceiptFile(file: File?)
    /**
     * The last two ids default to empty strings, so callers may leave them out.
     */
    fun showLatestAbCodeVerifyDialog(
        isAbCodeEnabled: Boolean,
        isUserAbVerified: Boolean,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        amount: String?,
        withAction: Boolean,
        orderId: String? = "",
        refId: String? = ""
    )
}
