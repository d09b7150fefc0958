/*
 * Fetches one page of ledger history on the IO scheduler and delivers it on the main thread to the
 * attached LedgerView. Each request is kept in a CompositeDisposable. The reset flag picks which
 * view calls run before the fetch and which run in the success and error branches. start()
 * disposes pending requests and detaches the view, so attachLedgerView must follow before later
 * results can be shown.
 */
package app.bill.meter

import app.billpayment.LedgerPresenter
import app.billpayment.LedgerView
import app.payments.bill.LedgerRequestClient
import app.util.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the ledger of a flat page by page and shows it; start() cancels what is still loading.
 */
class LedgerPresenterImpl(
    private val client: LedgerRequestClient,
    private val schedulers: SchedulerProvider
) : LedgerPresenter {

    private var view: LedgerView? = null
    private val disposables = CompositeDisposable()

    override fun start() {
        disposables.clear()
        view = null
    }

    override fun attachLedgerView(ledgerView: LedgerView?) {
        view = ledgerView
    }

    override fun showTransactionDetails(
        reset: Boolean, apartmentId: String?, startDate: String?, endDate: String?, page: Int, size: Int
    ) {
        if (reset) {
            view?.onLedgerItemClicked()
            view?.onFilterClicked()
        } else {
            view?.showNextPage()
        }
        view?.onPageLoaded()
        view?.onRefresh()
        // Null apartment id and dates are sent as empty strings.
        disposables.add(
            client.fetchLedgerHistory(apartmentId ?: "", startDate ?: "", endDate ?: "", page, size)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe({ response ->
                    val view = view ?: return@subscribe
                    // The field was read into a local first, so a view detached by start() while
                    // the request ran ends the callback; the same three opening calls also run in
                    // the error branch.
                    view.onDownloadClicked()
                    if (!reset) view.hideLoading()
                    view.showPreviousPage()
                    val data = response.data
                    // An sts other than 1, or missing data, counts as failure: the server message
                    // is shown when it is non-empty, otherwise the not-available message.
                    if (response.sts != 1 || data == null) {
                        if (response.msg.isNullOrEmpty()) view.showLedgerNotAvailable() else view.showLedgerTitle(response.msg)
                        if (reset) view.showErrorView()
                        return@subscribe
                    }
                    val entries = data.ledger ?: emptyList()
                    // An empty list ends only a reset load in the empty state; on a later page it
                    // still reaches showLedger with no entries.
                    if (reset && entries.isEmpty()) {
                        view.showEmptyLedger()
                        view.onLedgerClosed()
                        return@subscribe
                    }
                    view.onShareClicked()
                    view.refreshLedger()
                    // Missing balances become "0", and a missing voucher count becomes the entry
                    // count, so 12 entries with no count give "12".
                    view.showLedger(reset, entries, data.openingBalance ?: "0", data.closingBalance ?: "0",
                        data.voucherCount ?: entries.size.toString())
                }, {
                    val view = view ?: return@subscribe
                    view.onDownloadClicked()
                    if (!reset) view.hideLoading()
                    view.showPreviousPage()
                    // A failed fetch shows the error view only when reset is set.
                    if (reset) view.showErrorView()
                })
        )
    }
}
