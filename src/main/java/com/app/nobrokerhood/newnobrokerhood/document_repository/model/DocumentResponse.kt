/*
 * Wraps a document list with a message, status code and time zone, and parcels them. The list is
 * written as its size followed by each entry, then the three scalar fields. createFromParcel reads
 * them back in that same order.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.model

import android.os.Parcel
import android.os.Parcelable

data class DocumentResponse(val data: List<DocumentList>, val msg: String, val sts: Int, val timeZone: String ) :Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reader knows how many entries to read; an empty list writes
        // only 0.
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(msg)
        parcel.writeInt(sts)
        parcel.writeString(timeZone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentResponse> {
        override fun createFromParcel(parcel: Parcel): DocumentResponse {
            return parcel.run{
                DocumentResponse(
                    mutableListOf<DocumentList>().apply {
                        repeat(readInt()){
                            add(DocumentList.CREATOR.createFromParcel(parcel))
                        }
                    },
                    readString()!!,
                    readInt(),
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<DocumentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
