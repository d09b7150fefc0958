package app.payments.bill

import app.util2.ApiUrls
import com.app.nobrokerhood.models.ErpLedgerResponse
import io.reactivex.Single

/**
 * Request client for fetching ledger history data from the server.
 * This class extends NetworkClient to handle ledger-specific API calls.
 */
class LedgerRequestClient : NetworkClient() {

    /**
     * Fetches one page of ledger history for an apartment between the given dates.
     */
    fun fetchLedgerHistory(
        apartmentId: String,
        startDate: String,
        endDate: String,
        page: Int,
        size: Int
    ): Single<ErpLedgerResponse> {
        // Every value is sent as a string; page and size go as their decimal text, e.g. page 2
        // becomes "2".
        return makeGetRequest(ApiUrls.URL_LEDGER_HISTORY) {
            put("apartmentId", apartmentId)
            put("startDate", startDate)
            put("endDate", endDate)
            put("page", page.toString())
            put("size", size.toString())
        }
    }
}
