/*
 * Ledger screen contract: it shows a ledger list for a month and date range, or an empty, error or
 * not-available state, and takes filter, download, share, paging and item-click events.
 */
package app.billpayment

import com.app.nobrokerhood.models.LedgerDetails

interface LedgerView {
    fun onRefresh()
    fun refreshLedger()

    fun showLedger(isEmpty: Boolean, ledgerList: List<LedgerDetails>, selectedMonth: String, startDate: String, endDate: String)

    fun showEmptyLedger()

    fun showErrorView()

    fun showLedgerTitle(subTitle: String)

    fun showLedgerNotAvailable()

    fun onFilterClicked()

    fun onDownloadClicked()

    fun onShareClicked()

    fun onLedgerClosed()

    fun onStart()

    fun showNextPage()

    fun showPreviousPage()

    fun onPageLoaded()

    fun hideLoading()
    fun onLedgerItemClicked()
}
