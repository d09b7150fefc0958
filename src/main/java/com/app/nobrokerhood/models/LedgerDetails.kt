/*
 * Holds the fields of one ledger entry, mostly as strings, so that it can be passed between
 * Android components as a Parcelable.
 */
package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LedgerDetails(val ledger_name : String, val voucher_no : String, val reference_no : String,
                         val tran_date : String, val amount : String, val small_narration : String?,
                         val receipt_no : String, val voucher_name: String, val cheque_number : String?,
                         val url : String?, val is_url : String, val bill_id : String?, val dc : String): Parcelable
