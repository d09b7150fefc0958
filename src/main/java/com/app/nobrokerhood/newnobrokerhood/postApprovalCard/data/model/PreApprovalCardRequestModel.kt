/*
 * Request parameters for a pre-approval card query, all nullable strings defaulting to null, so
 * callers set only what they need.
 */
package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

import androidx.annotation.Keep

/**
 * Keeps this class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class PreApprovalCardRequestModel (
    var userId: String? = null,
    var societyId: String? = null,
    var city: String? = null,
    var pageNo: String? = null,
    var size: String? = null,
    var enableBtnText: String? = null,
    var country: String? = null,
    var pageSource: String? = null,
    var visitorType: String? = null,
    var subCompany: String? = null,
    var company: String? = null,
)
