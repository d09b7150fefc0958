/*
 * Parcels a list of notices together with its unread and saved counts. The list is written as a
 * size followed by each Notice's own parcel encoding, and the two counts follow in a fixed order.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model

import android.os.Parcel
import android.os.Parcelable

data class NoticeBoardList(
    val NoticeBoardList: List<Notice>,
    val totalUnreadNoticesCount: Int,
    val totalSavedCount: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NoticeBoardList> {
            override fun createFromParcel(parcel: Parcel): NoticeBoardList {
                return NoticeBoardList(
                    parcel.let {
                        val size = it.readInt()
                        // The list is non-null, so unlike attachments there is no presence flag.
                        // The size alone says how many Notices to read, each consuming its full
                        // encoding.
                        List(size) { Notice.CREATOR.createFromParcel(parcel) }
                    },
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NoticeBoardList?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(NoticeBoardList.size)
        NoticeBoardList.forEach { notice ->
            notice.writeToParcel(parcel, flags)
        }
        // The unread count comes before the saved count, and CREATOR reads them positionally in
        // that same order.
        parcel.writeInt(totalUnreadNoticesCount)
        parcel.writeInt(totalSavedCount)
    }


}
