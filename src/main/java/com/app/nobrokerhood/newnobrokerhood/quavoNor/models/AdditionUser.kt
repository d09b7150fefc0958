/*
 * Holds two permission flags and a count of additional users, and flattens them into a Parcel so
 * the object can pass between Android components.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AdditionUser(
    val isAdditionalUserAllowed: Boolean,
    val onlyFamilyMemberAllowed: Boolean,
    val totalAdditionalUsersCount: Int
): Parcelable {
    /**
     * Reads the three ints in the same order writeToParcel writes them, and any nonzero int
     * becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()!=0,
        parcel.readInt()!=0,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0. For example, the ints 1, 0, 7 read back as true, false
        // and a count of 7.
        parcel.writeInt(if (isAdditionalUserAllowed) 1 else 0)
        parcel.writeInt(if (onlyFamilyMemberAllowed) 1 else 0)
        parcel.writeInt(totalAdditionalUsersCount!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionUser> {
        override fun createFromParcel(parcel: Parcel): AdditionUser {
            return AdditionUser(parcel)
        }

        override fun newArray(size: Int): Array<AdditionUser?> {
            return arrayOfNulls(size)
        }
    }
}
