/*
 * Moves four strings across an Android Parcel, writing id, type, action and channelId in that
 * order and reading them back in the same order through CREATOR.
 */
package com.app.nobrokerhood.newnobrokerhood.eventFramework.data

import android.os.Parcel
import android.os.Parcelable

class EntityContext(
    var id: String,
    var type: String,
    var action: String,
    var channelId: String
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(action)
        parcel.writeString(channelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntityContext> {
        override fun createFromParcel(parcel: Parcel): EntityContext {
            // Values are matched only by position, and a null read throws through !!, so the
            // writer and the reader must stay in step.
            return EntityContext(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EntityContext?> {
            return arrayOfNulls(size)
        }
    }
}
