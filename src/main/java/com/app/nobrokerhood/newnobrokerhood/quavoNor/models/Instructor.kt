/*
 * Holds an instructor's nullable id and name and moves them through a Parcel.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Instructor(
    val id: String?,
    val name: String?
): Parcelable {
    /**
     * Reads id then name, matching the write order, so swapping either side would exchange the two
     * values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Instructor> {
        override fun createFromParcel(parcel: Parcel): Instructor {
            return Instructor(parcel)
        }

        /**
         * Returns an array of the requested size, filled with nulls, for the Parcelable framework
         * to fill in.
         */
        override fun newArray(size: Int): Array<Instructor?> {
            return arrayOfNulls(size)
        }
    }
}
