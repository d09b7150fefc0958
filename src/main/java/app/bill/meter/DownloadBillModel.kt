/*
 * Immutable holder of six nullable strings describing a bill download, with data-class equality
 * and copy.
 */
package app.bill.meter

data class DownloadBillModel(
        val bill_url: String?,
        val meter_type: String?,
        val bill_cnfg_id: String?,
        val downloadBillTextView: String?,
        val com_key: String?,
        val bill_type: String?
)
