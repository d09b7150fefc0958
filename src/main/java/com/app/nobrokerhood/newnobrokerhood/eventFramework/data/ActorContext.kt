/*
 * Carries four strings through an Android Parcel. The parcel stores no field names, so
 * writeToParcel and createFromParcel must keep the same order: userId, apartmentId, societyId,
 * city.
 */
package com.app.nobrokerhood.newnobrokerhood.eventFramework.data

import android.os.Parcel
import android.os.Parcelable

class ActorContext(
    var userId : String,
    var apartmentId : String,
    var societyId:String,
    var city: String,
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(apartmentId)
        parcel.writeString(societyId)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActorContext> {
        override fun createFromParcel(parcel: Parcel): ActorContext {
            // Each readString()!! throws if the parcel yields null, so a parcel written in another
            // order or with fewer values fails here instead of producing a half-filled object.
            return ActorContext(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActorContext?> {
            return arrayOfNulls(size)
        }
    }
}
