/*
 * Holds two strings and an int and moves them through a Parcel, reading them back in the same
 * order writeToParcel writes them.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Restrictions(
    val restrictionOnEntity: String,
    val restrictionPerTimeUnit: String,
    val limitPerTimeUnit: Int
) : Parcelable {
    /**
     * Both strings are read with !!, so a parcel carrying null for either throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(restrictionOnEntity)
        dest.writeString(restrictionPerTimeUnit)
        dest.writeInt(limitPerTimeUnit)
    }

    /**
     * Android looks up CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Restrictions> {
        override fun createFromParcel(parcel: Parcel): Restrictions {
            return Restrictions(parcel)
        }

        override fun newArray(size: Int): Array<Restrictions?> {
            return arrayOfNulls(size)
        }
    }
}
