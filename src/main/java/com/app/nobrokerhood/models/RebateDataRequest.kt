/*
 * Holds rebate fields, including percent and post-rebate amount, as nullable strings defaulting to
 * null, so any can be omitted.
 */
package com.app.nobrokerhood.models

class RebateDataRequest(val rebateCyclePeriod: String? = null,
                        val rebateValidDate: String? = null,
                        val rebatePercent: String? = null,
                        val amountAfterRebate: String? = null,
                        val uiTextMessage: String? = null,
                        )
