/*
 * Holds one utility recharge record and lets it travel between Android components inside a Parcel.
 * The secondary constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds objects through that constructor. Reordering a write without the matching read
 * shifts and corrupts every later field.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class RechargeDetails(
    val id: String,
    val type: String,
    val identifier: String,
    val utilityType: String,
    val utilityServiceProvider: String,
    val transaction: Transaction?,
    val amount: Float,
    val rechargeTokenNumber: String?,
    val showTokenNumber: Boolean?,
    val rechargeStatus: String?,
    val billId: String?,
    val orderId: String?,
    val displayName: String?,
    val lastUpdatedOn: String?,
    val errorDetails: ErrorDetailsMeterRechargeFailed?
): Parcelable {
    /**
     * The five leading strings are read with !!, so a parcel holding null in any of those slots
     * throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(RechargeDetails::class.java.classLoader),
        parcel.readFloat(),
        parcel.readString(),
        // A presence flag precedes the nullable boolean value
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ErrorDetailsMeterRechargeFailed.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun describeContents(): Int {
    return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(identifier)
        out.writeString(utilityType)
        out.writeString(utilityServiceProvider)
        // writeParcelable also records the class name, which the constructor's readParcelable
        // needs to rebuild the transaction or to return null.
        out.writeParcelable(transaction, flags)
        out.writeFloat(amount)
        out.writeString(rechargeTokenNumber)
        // The nullable boolean takes one or two ints: null writes just 0; false writes 1 then 0;
        // true writes 1 then 1.
        if (showTokenNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (showTokenNumber) 1 else 0)
        }
        out.writeString(rechargeStatus)
        out.writeString(billId)
        out.writeString(orderId)
        out.writeString(displayName)
        out.writeString(lastUpdatedOn)
        // A 1 or 0 marker comes before the error details' own fields, so the reader knows whether
        // to call createFromParcel; null writes only the 0.
        out.writeInt(if (errorDetails != null) 1 else 0)
        errorDetails?.writeToParcel(out, flags)
    }



    companion object CREATOR : Parcelable.Creator<RechargeDetails> {
        override fun createFromParcel(parcel: Parcel): RechargeDetails {
            return RechargeDetails(parcel)
        }

        override fun newArray(size: Int): Array<RechargeDetails?> {
            return arrayOfNulls(size)
        }
    }
}
