/*
 * Holds one suggested user: a family-member flag, a name and optional ids. It is Parcelable, so it
 * can be passed in a Bundle or Intent, and writeToParcel and CREATOR must keep the same field
 * order.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model

import android.os.Parcel
import android.os.Parcelable

data class SuggestedUser(
    val isFamilyMember: Boolean,
    val name: String,
    val personId: String?,
    var apartmentId:String?=null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the exact order createFromParcel reads them: the flag as 1 or 0, then
     * name, personId and apartmentId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (isFamilyMember) 1 else 0))
        dest.writeString(name)
        dest.writeString(personId)
        dest.writeString(apartmentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedUser> =
            object : Parcelable.Creator<SuggestedUser> {
                override fun createFromParcel(parcel: Parcel): SuggestedUser {
                    return SuggestedUser(
                        parcel.readInt()!=0,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<SuggestedUser?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
