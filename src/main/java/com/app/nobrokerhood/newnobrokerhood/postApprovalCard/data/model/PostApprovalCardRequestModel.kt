package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

import androidx.annotation.Keep

/**
 * The body of the post-approval card request: who asks, for which society, the page wanted and the
 * visit the cards are about (as JSON text).
 */
@Keep
data class PostApprovalCardRequestModel(
    var userId: String? = null,
    var societyId: String? = null,
    var city: String? = null,
    var pageNo: String? = null,
    var size: String? = null,
    var enableBtnText: String? = null,
    var visitJson: String? = null,
)
