/*
 * Immutable unit record that Android can pass through a Parcel. writeToParcel writes the six
 * fields in constructor order, and CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class UnitDetail(val id: String, val status:Boolean, val createdOn :Long, val unitName : String,  val unitNumber :Int, val facilityId:String):Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id.toString())
        // Status is written as an int, 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        out.writeInt(if (status) 1 else 0)
        out.writeLong(createdOn)
        out.writeString(unitName)
        out.writeInt(unitNumber)
        out.writeString(facilityId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitDetail> = object : Parcelable.Creator<UnitDetail> {
            override fun createFromParcel(parcel: Parcel): UnitDetail {
                return UnitDetail(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UnitDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
