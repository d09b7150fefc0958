/*
 * Carries four visit attributes as a Parcelable. writeToParcel and the parcel constructor use one
 * shared field order, and the Boolean is stored as a single byte.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class VisitAttributes(
    val zomatoCallbackStatus: String?,
    val zomatoConsentStatus: Boolean,
    val zomatoDeliveryId: String?,
    val zomatoRequestId: String?
) : Parcelable {
    /**
     * Any nonzero byte reads back as true. writeToParcel only writes 1 or 0, so the flag
     * round-trips unchanged, and null strings stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zomatoCallbackStatus)
        dest.writeByte(if (zomatoConsentStatus) 1 else 0)
        dest.writeString(zomatoDeliveryId)
        dest.writeString(zomatoRequestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VisitAttributes> {
        override fun createFromParcel(parcel: Parcel): VisitAttributes {
            return VisitAttributes(parcel)
        }

        override fun newArray(size: Int): Array<VisitAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
