/*
 * Carries an invoice ID and Float amount, plus optional rebate entries keyed by string.
 */
package com.app.nobrokerhood.models

class RazorPayInitiateRequest(
    var invoiceID: String,
    var amount: Float,
    var rebateData: HashMap<String, RebateDataRequest>?,
    var isPartialAmount: Boolean?,
)
