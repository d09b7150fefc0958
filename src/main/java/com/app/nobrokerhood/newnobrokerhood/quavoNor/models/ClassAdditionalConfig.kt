/*
 * Bundles booking limits, an optional AdditionUser and a limit type, and writes them to a Parcel
 * and back. Each nullable number or object is preceded by a 0/1 marker int, so the reading
 * constructor must consume fields in exactly the order writeToParcel produces them.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ClassAdditionalConfig(
    val maxBookingPerSlot: Int?,
    val futureBookingLimit: Int?,
    val additionUser: AdditionUser? =null,
    val futureBookingLimitType: String?="",
): Parcelable {
    /**
     * A leading 0 means null and no value follows. For example, the ints 1, 5, 0 give
     * maxBookingPerSlot 5 and futureBookingLimit null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { i -> if (i==0) null else parcel.readInt() },
        parcel.readInt().let { i -> if (i==0) null else parcel.readInt() },
        parcel.readInt().let { i -> if (i!=0) AdditionUser.CREATOR.createFromParcel(parcel) else null },
        parcel.readString()

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (maxBookingPerSlot ==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxBookingPerSlot)
        }
        if (futureBookingLimit ==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(futureBookingLimit)
        }
        // The nested AdditionUser writes its own fields inline right after the marker, which is
        // why the constructor passes the same Parcel to AdditionUser.CREATOR.
        if (additionUser ==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            additionUser.writeToParcel(parcel,flags)
        }
        // This field is written last and read last. A null string comes back as null, not as the
        // default empty string.
        parcel.writeString(futureBookingLimitType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassAdditionalConfig> {
        override fun createFromParcel(parcel: Parcel): ClassAdditionalConfig {
            return ClassAdditionalConfig(parcel)
        }

        override fun newArray(size: Int): Array<ClassAdditionalConfig?> {
            return arrayOfNulls(size)
        }
    }
}
