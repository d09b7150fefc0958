/*
 * Response envelope from both endpoints, wrapping BarcodeData with a message, status code and time
 * zone.
 */
package com.app.nobrokerhood.trainingfeedback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeResponse(
    val data: BarcodeData,
    val msg: String,
    val sts: Int,
    val timeZone: String
) : Parcelable
