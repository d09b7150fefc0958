/*
 * Carries an invoice ID, a Float amount, an optional keyed rebate map and an optional partial
 * amount as text.
 */
package com.app.nobrokerhood.models

import java.util.HashMap

class UpiInitiateRequest(
    var invoiceID: String,
    var amount: Float,
    var rebateData: HashMap<String, RebateDataRequest>?,
    var partialPaymentAmount: String?,
)
