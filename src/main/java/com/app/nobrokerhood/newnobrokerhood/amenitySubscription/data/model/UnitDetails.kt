/*
 * Carries one unit of a facility and flattens it into an Android Parcel so it can be passed
 * between components. writeToParcel and createFromParcel must handle the fields in the same order,
 * so a change to either side must be mirrored in the other.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcel
import android.os.Parcelable

data class UnitDetails(
    val createdOn: Long,
    val facilityId: String?,
    val id: String?,
    val isUnderMaintenance: Boolean?,
    val status: Boolean?,
    val unitName: String?,
    val unitNumber: Int?
):Parcelable{
    override fun describeContents(): Int  = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(createdOn)
        out.writeString(facilityId)
        out.writeString(id)
        // Each nullable Boolean or Int is written as a presence flag and then its value. For
        // example, null writes a single 0, true writes 1 then 1, and false writes 1 then 0.
        if (isUnderMaintenance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isUnderMaintenance) 1 else 0)
        }
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (status) 1 else 0)
        }
        out.writeString(unitName)
        if (unitNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(unitNumber)
        }
    }
    companion object CREATOR : Parcelable.Creator<UnitDetails> {
        override fun createFromParcel(parcel: Parcel): UnitDetails {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order.
            // A 0 flag skips the value read, giving null.
            return UnitDetails(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UnitDetails?> {
            return arrayOfNulls(size)
        }
    }
}
