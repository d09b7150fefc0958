/*
 * Holds an order ID and a signature and implements Parcelable by hand, with the nested Creator
 * rebuilding the object.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class RazorPayResponse(
    val orderId: String,
    val signature: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both strings are written in a fixed order that createFromParcel must read back identically.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderId)
        out.writeString(signature)
    }

    class Creator : Parcelable.Creator<RazorPayResponse> {
        /**
         * A null string read here fails the !! assertion with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): RazorPayResponse {
            return RazorPayResponse(
                orderId = parcel.readString()!!,
                signature = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RazorPayResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RazorPayResponse> = Creator()
    }
}
