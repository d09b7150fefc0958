/*
 * Parcelable record of a subscription's id, facility, name, tag, days and duration, all non-null
 * strings.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AmenitySubscription(
    val days: String,
    val duration: String,
    val facilityId: String,
    val id: String,
    val name: String,
    val tag: String
):Parcelable
