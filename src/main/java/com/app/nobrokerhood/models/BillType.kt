/*
 * Immutable set of bill configuration strings in which only config_bill_type may be null.
 */
package com.app.nobrokerhood.models

data class BillType(
    val billType: String,
    val cnfg_id: String,
    val config_bill_type: String?,
    val config_key: String,
    val config_type: String,
    val config_value: String,
    val display_name: String,
    val proforma_invoice: String
)
