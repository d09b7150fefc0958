/*
 * Writes device fields into an Android Parcel and rebuilds them from it, matching each value by
 * position only. The two methods must keep the same sequence of five strings and one int.
 */
package com.app.nobrokerhood.newnobrokerhood.eventFramework.data

import android.os.Parcel
import android.os.Parcelable

class DeviceInfoDetails(
    var platform: String,
    var versionCode: String,
    var manufacturer: String,
    var model: String,
    var hasNotch: Boolean,
    var fInstall:String=""
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platform)
        parcel.writeString(versionCode)
        parcel.writeString(manufacturer)
        parcel.writeString(model)
        // hasNotch is stored as the int 1 or 0, and createFromParcel treats any non-zero int as
        // true.
        parcel.writeInt(if (hasNotch) 1 else 0)
        // fInstall is written last and read last, so fields added later must go after it in both
        // methods to keep older positions intact.
        parcel.writeString(fInstall)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfoDetails> {
        override fun createFromParcel(parcel: Parcel): DeviceInfoDetails {
            return DeviceInfoDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeviceInfoDetails?> {
            return arrayOfNulls(size)
        }
    }
}
