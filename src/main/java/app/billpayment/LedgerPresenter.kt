/*
 * Presenter contract that drives a LedgerView and reports a transaction's outcome.
 */
package app.billpayment

interface LedgerPresenter {
    fun start()
    fun attachLedgerView(ledgerView: LedgerView?)
    fun showTransactionDetails(isTransactionSuccessful: Boolean, errorTitle: String?, errorMessage: String?, billNumber: String?, amount: Int, from: Int)
}
