/*
 * Callback for a chosen rebate, passed together with a tab name.
 */
package app.adapters

import com.app.nobrokerhood.models.Invoice

interface RebateListener {
    fun onRebateSelected(rebate: Invoice.RebateData, tab:String)
}
