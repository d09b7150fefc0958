/*
 * Holds one recharge status result and lets it be written to and rebuilt from a Parcel. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them. An int flag
 * before the optional error details tells the reader whether those details follow.
 */
package com.app.nobrokerhood.newnobrokerhood.meterrefresh.data.model

import android.os.Parcel
import android.os.Parcelable
import com.app.nobrokerhood.models.ErrorDetailsMeterRechargeFailed

data class RechargeStatus(
    val status: String,
    val tokenNumber: String?,
    val displayName: String?,
    val receiptNumber: String?,
    val voucherId: String?,
    val transactionId: String,
    val errorDetails: ErrorDetailsMeterRechargeFailed?
) : Parcelable {
    /**
     * The !! on status and transactionId throws if the parcel holds null in either slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ErrorDetailsMeterRechargeFailed.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeString(tokenNumber)
        dest.writeString(displayName)
        dest.writeString(receiptNumber)
        dest.writeString(voucherId)
        dest.writeString(transactionId)
        // A 0 means no error details; a 1 means they follow, and the constructor reads the flag
        // before reading them.
        if (errorDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            errorDetails.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<RechargeStatus> {
        override fun createFromParcel(source: Parcel): RechargeStatus {
            return RechargeStatus(source)
        }

        /**
         * Entries start as null until filled.
         */
        override fun newArray(size: Int): Array<RechargeStatus?> {
            return arrayOfNulls(size)
        }
    }

}
