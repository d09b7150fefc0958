/*
 * Person and activity details returned for a scanned barcode, Parcelable so they can be passed in
 * a Bundle.
 */
package com.app.nobrokerhood.trainingfeedback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeData(
    val id: String,
    val name: String,
    val profilePic: String,
    val kamId: String,
    val activityId: String,
    val validationCode: String,
    val emailId: String
) : Parcelable
