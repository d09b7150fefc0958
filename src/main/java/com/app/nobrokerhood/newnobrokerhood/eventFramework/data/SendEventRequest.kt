/*
 * Flattens a whole request into an Android Parcel: its own strings, then the nested objects
 * through their own writers, then the map as a count followed by key and value pairs.
 * createFromParcel reads everything back in exactly that order.
 */
package com.app.nobrokerhood.newnobrokerhood.eventFramework.data

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class SendEventRequest (
    var s:String,
    var ac: ActorContext,
    var di: DeviceInfoDetails,
    var ec: EntityContext,
    var en: String,
    var ft: String,
    var ai: Map<String,String>
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(s)
        // The nested objects are written inline with no class marker, so the reader must call each
        // matching CREATOR at this same position.
        ac.writeToParcel(parcel, flags)
        di.writeToParcel(parcel, flags)
        ec.writeToParcel(parcel, flags)
        parcel.writeString(en)
        parcel.writeString(ft)
        // The count comes first so the reader knows how many pairs to consume; for example, {a=1,
        // b=2} writes 2, "a", "1", "b", "2".
        parcel.writeInt(ai.size)
        ai.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendEventRequest> {
        override fun createFromParcel(parcel: Parcel): SendEventRequest {
            return SendEventRequest(
                parcel.readString()!!,
                ActorContext.CREATOR.createFromParcel(parcel),
                DeviceInfoDetails.CREATOR.createFromParcel(parcel),
                EntityContext.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    // entries were written as alternating key and value strings
                    LinkedHashMap<String, String>(count).apply {
                        // A LinkedHashMap keeps the written entry order, and a count of zero gives
                        // an empty map.
                        repeat(count) {
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SendEventRequest?> {
            return arrayOfNulls(size)
        }
    }
}
