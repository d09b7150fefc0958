package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A daily help's ratings: the average, how many there are, and the signed-in resident's own
 * rating and review.
 */
@Parcelize
data class Rating(
    var avg: Double = 0.0,
    var tot: Int = 0,
    var currentRating: Double = 0.0,
    var currReview: String? = null
) : Parcelable
