/*
 * Parcels a voucher's account name and amount as two strings, written and read back in the same
 * order.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class VoucherData(
    val accountName: String,
    val amount: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(accountName)
            writeString(amount)
        }
    }

    companion object CREATOR : Parcelable.Creator<VoucherData> {
        override fun createFromParcel(parcel: Parcel): VoucherData {
            return VoucherData(parcel)
        }

        override fun newArray(size: Int): Array<VoucherData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The non-null assertions throw if either string read from the parcel is null, because both
     * properties are non-nullable.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

}
