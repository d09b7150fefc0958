/*
 * Rating with optional detail strings, made Parcelable by @Parcelize so it can travel in Android
 * Bundles.
 */
package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HelpDeskRatingModel(
    val details: List<String>?,
    val rating: Int
) : Parcelable
