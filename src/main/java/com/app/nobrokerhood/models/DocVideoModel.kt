/*
 * Carries a file URL and a file type between Android components as a Parcelable, writing and
 * reading both nullable strings in a fixed order.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class DocVideoModel (
    val fileUrl: String?,
    val fileType: String?
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, so reordering either side swaps URL
     * and type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileUrl)
        parcel.writeString(fileType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable contract looks up that field to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DocVideoModel> {
        override fun createFromParcel(parcel: Parcel): DocVideoModel {
            return DocVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<DocVideoModel?> {
            return arrayOfNulls(size)
        }
    }


}
