/*
 * Describes one subscription option with its prices and a selection flag, and lets Android pass it
 * between components as a Parcel. writeToParcel and the private Parcel constructor must write and
 * read the same fields in the same order, since a Parcel carries no field names. CREATOR is the
 * entry point the platform uses to rebuild instances.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionModel(
    val id: String?,
    val dayStr: String?,
    val days: Int,
    val name: String?,
    val price: Double?,
    val tnc: String?,
    val tag: String?,
    val totalPrice: Double?,
    var selected: Boolean = false,
    val tagColor: String?,
) : Parcelable {
    // Nullable doubles are written as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(dayStr)
        parcel.writeInt(days)
        parcel.writeString(name)
        // A null price writes only a 0 flag, while 250.0 writes 1 and then 250.0, so the reader
        // skips readDouble when it sees 0.
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
        parcel.writeString(tnc)
        parcel.writeString(tag)
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalPrice)
        }
        // The constructor reads any nonzero int back as true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(tagColor)
    }

    /**
     * Returning 0 declares that no file descriptors are held.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionModel> {
        override fun createFromParcel(parcel: Parcel): SubscriptionModel {
            return SubscriptionModel(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
