package com.app.nobrokerhood.models

/**
 * The user's last app review and after how many days a low or cancelled rating may be asked again.
 */
data class LatestInAppReviewData(
    val review: InAppReview?,
    val lowRatingReminder: Int?,
    val ratingCanceledReminder: Int?
)
