/*
 * Envelope for the latest review reply: a status code, a nullable message and nullable review
 * data.
 */
package com.app.nobrokerhood.models

data class LatestInAppReviewResponse(
    val sts: Int,
    val msg: String?,
    val data: LatestInAppReviewData?
)
