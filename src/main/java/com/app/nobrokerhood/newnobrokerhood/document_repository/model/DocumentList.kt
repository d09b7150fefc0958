/*
 * Holds one document repository entry and carries it across Android Parcels. writeToParcel writes
 * eleven nullable strings, then the two counts with presence flags, then the signed URL. The
 * Parcel constructor reads them back in that exact order. CREATOR is the entry point Android uses
 * to rebuild an instance, and other parcelable types can also call it directly to decode nested
 * entries.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.model

import android.os.Parcel
import android.os.Parcelable

data class DocumentList(
    val doc_repo_id: String?,
    val parent_id: String?,
    val doc_type: String?,
    val doc_title: String?,
    val doc_desc: String?,
    val created_datetime: String?,
    val cloud_file_location: String?,
    val created_by: String?,
    val updated_datetime: String?,
    val updated_by: String?,
    val access_type: String?,
    val files_count: Int?,
    val folder_count: Int?,
    val signed_url: String?
) : Parcelable {
    /**
     * Reads fields strictly in the order writeToParcel wrote them, so reordering either side
     * shifts every later value. The nullable String parameters accept a null from readString when
     * null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // a 0 flag marks a null count, otherwise the value follows
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(doc_repo_id)
        parcel.writeString(parent_id)
        parcel.writeString(doc_type)
        parcel.writeString(doc_title)
        parcel.writeString(doc_desc)
        parcel.writeString(created_datetime)
        parcel.writeString(cloud_file_location)
        parcel.writeString(created_by)
        parcel.writeString(updated_datetime)
        parcel.writeString(updated_by)
        parcel.writeString(access_type)
        // Example: files_count = 5 writes 1 then 5, while null writes only 0, so the reader sees 0
        // and does not consume a second int.
        if (files_count == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(files_count)
        }

        if (folder_count == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(folder_count)
        }

        parcel.writeString(signed_url)
    }

    /**
     * Nothing here needs special content flags such as file descriptors, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentList> {
            override fun createFromParcel(parcel: Parcel): DocumentList {
                return DocumentList(parcel)
            }

            override fun newArray(size: Int): Array<DocumentList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
