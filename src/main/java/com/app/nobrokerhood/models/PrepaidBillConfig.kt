/*
 * Holds one prepaid bill configuration as a value with no logic of its own: identifiers, display
 * text, payment flags and amount limits.
 */
package com.app.nobrokerhood.models

/**
 * Amount limits are strings, so callers must parse them; nullable fields such as min_amount and
 * bill_url may be absent.
 */
data class PrepaidBillConfig(

    val cnfg_id: String,
    val sc_sm_id: String,
    val config_group: String,
    val config_key: String,

    val display_name: String?,
    val name: String?,

    val sc_res_block: String,
    val sc_res_flat: String,
    val sc_res_id: String,
    val sc_nb_res_id: String,

    val sc_unit_id: String,
    val sc_unit_meter_no: String?,

    val meter_type: String,
    val sc_society_customer_id: String?,
    val bill_cnfg_id:String?,

    val si_config_value: String,
    val meter_recharge_active: Int,
    val si_config_type: String,
    val show_bill_type: String,
    val pay_button_status: String?,
    val pay_status_msg: String?,
    val generateBill_using_AbCode: Int?,
    val show_AbCode_paymentPage: Int?,

    val amt_multipleof: String,
    val max_amount: String,
    val min_amount: String?,
    val bill_url: String?,
    val mci_id:String?,
    val power_source: String?
)
