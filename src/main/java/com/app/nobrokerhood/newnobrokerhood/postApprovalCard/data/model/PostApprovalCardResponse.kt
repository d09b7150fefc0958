package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

/**
 * The cards to show after an approval: the layout type, their total, the cards themselves and the
 * card to use when none arrives in time.
 */
data class PostApprovalCardResponse(
    val type: Int? = null,
    val total: Double? = null,
    val tickets: List<PostApprovalCardResponseData>? = null,
    val defaultCard: DefaultCard? = null
)
