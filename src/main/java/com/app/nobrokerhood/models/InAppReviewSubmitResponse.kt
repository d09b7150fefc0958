/*
 * Reply to a submitted review: sts is always present, and msg may be null.
 */
package com.app.nobrokerhood.models

data class InAppReviewSubmitResponse(
    val sts: Int,
    val msg: String?
)
