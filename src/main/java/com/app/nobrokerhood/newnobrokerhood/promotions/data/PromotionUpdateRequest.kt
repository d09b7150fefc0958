package com.app.nobrokerhood.newnobrokerhood.promotions.data

import com.google.gson.annotations.SerializedName

/**
 * The audit of one promotion: what the user did with it (VIEWED, CLICKED, SKIPPED).
 */
data class PromotionUpdateRequest(
    val actionType: String?,
    @SerializedName("userId") val UserId: String?
)
