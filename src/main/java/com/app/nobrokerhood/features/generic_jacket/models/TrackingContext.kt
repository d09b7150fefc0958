/*
 * Parcelable wrapper around a single nullable string, ea, written and read as one string. A null
 * value reads back as null.
 */
package com.app.nobrokerhood.features.generic_jacket.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrackingContext(val ea: String?) : Parcelable {

    /**
     * 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ea)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingContext> = object : Parcelable.Creator<TrackingContext> {
            override fun createFromParcel(parcel: Parcel): TrackingContext = TrackingContext(parcel.readString())

            override fun newArray(size: Int): Array<TrackingContext?> = arrayOfNulls(size)
        }
    }
}
