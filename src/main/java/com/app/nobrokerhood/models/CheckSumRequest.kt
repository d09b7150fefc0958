/*
 * Invoice list is required, while the rebate map and the partial payment amount may be null.
 */
package com.app.nobrokerhood.models

import java.util.HashMap

class CheckSumRequest(
    var invoiceList: List<String>,
    var rebateData: HashMap<String, RebateDataRequest>?,
    var partialPaymentAmount: String?
)
