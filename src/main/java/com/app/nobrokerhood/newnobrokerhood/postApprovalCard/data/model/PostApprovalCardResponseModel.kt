/*
 * Wraps a reply's status code, message, time zone and PostApprovalCardResponse payload, each
 * nullable and defaulting to null.
 */
package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

data class PostApprovalCardResponseModel(
    val sts: Int? = null,
    val msg: String? = null,
    val data: PostApprovalCardResponse? = null,
    val timeZone: String? = null

)
