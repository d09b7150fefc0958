/*
 * Carries one notice attachment's file name, type, URL and thumbnail URL across Android Parcels.
 * CREATOR rebuilds it by reading the four nullable strings in exactly the order writeToParcel
 * writes them.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model

import android.os.Parcel
import android.os.Parcelable

data class Attachment(
    val fileName: String?,
    val fileType: String?,
    val fileUrl: String?,
    val thumbnailUrl: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(parcel: Parcel): Attachment {
                // Reads must follow writeToParcel's field order. Swapping two lines would silently
                // put, for example, the URL into fileType.
                return Attachment(
                    fileName = parcel.readString(),
                    fileType = parcel.readString(),
                    fileUrl = parcel.readString(),
                    thumbnailUrl = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(fileType)
        parcel.writeString(fileUrl)
        parcel.writeString(thumbnailUrl)
    }
}
