/*
 * Sealed rows that LedgerAdapter shows: a ledger entry, an opening-balance string, or the one
 * shared loading marker.
 */
package app.dashboard

import com.app.nobrokerhood.models.LedgerDetails

sealed class LedgerRow {
    class LedgerDetailsRow(val details: LedgerDetails) : LedgerRow()
    object LoadingRow : LedgerRow()
    class OpeningBalanceRow(val openingBalance: String) : LedgerRow()
}
