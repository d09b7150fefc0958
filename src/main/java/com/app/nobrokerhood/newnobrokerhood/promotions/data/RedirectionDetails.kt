/*
 * Parcels a promotion's redirect target as two strings, rurl then activityName. createFromParcel
 * reads them back in that order. @JvmField exposes CREATOR as the public static field that Android
 * looks up when it rebuilds a Parcelable.
 */
package com.app.nobrokerhood.newnobrokerhood.promotions.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a tap on a promotion leads: a web or deeplink URL (rurl) or a screen by name.
 */
data class RedirectionDetails(
    val rurl: String?,
    val activityName: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(rurl)
        out.writeString(activityName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedirectionDetails> = object : Parcelable.Creator<RedirectionDetails> {
            override fun createFromParcel(parcel: Parcel): RedirectionDetails =
                RedirectionDetails(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<RedirectionDetails?> = arrayOfNulls(size)
        }
    }
}
