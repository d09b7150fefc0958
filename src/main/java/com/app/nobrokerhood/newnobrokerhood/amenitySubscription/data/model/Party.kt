/*
 * Writes id then name into a Parcel, and the CREATOR companion reads them back in that same order,
 * so any added field must go into both at the same position.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The person who made a booking or a subscription.
 */
data class Party(
    val id: String? = null,
    val name: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Party> {
        override fun createFromParcel(parcel: Parcel): Party = Party(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Party?> = arrayOfNulls(size)
    }
}
