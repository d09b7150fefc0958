/*
 * Shows and hides a progress indicator; BillPaymentScreen extends it.
 */
package app.billpayment

interface ProgressView {
    fun showProgress()
    fun hideProgress()
}
