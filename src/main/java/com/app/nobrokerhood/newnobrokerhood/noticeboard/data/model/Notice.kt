/*
 * Parcels a notice board entry, including its nested attachments, so it can pass between Android
 * components. writeToParcel and CREATOR.createFromParcel must agree field by field. Nullable Long
 * and Boolean fields are prefixed by a 1/0 presence flag, and the attachment list gets a presence
 * flag plus a size. Strings are written directly because Parcel encodes null strings itself.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model

import android.os.Parcel
import android.os.Parcelable

data class Notice(
    val attachments: List<Attachment>?,
    val attachmentsString: String?,
    val createdOn: Long?,
    val id: String?,
    val noticeRecipient: String?,
    var noticeType: String?,
    val status: Boolean?,
    val subject: String?,
    val text: String?,
    val richText:String?,
    var isRead: Boolean?,
    var save: Boolean?,
    var typeformURL: String?,
    var adBanner: String?,
    var isAdType: Boolean = true,
    val clickRedirection: String? = null,
    val ctaButton: String? =null,
    val fullScreenImage: String? =null,
    val eventName:String?=null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Notice> {
            override fun createFromParcel(parcel: Parcel): Notice {
                // Kotlin evaluates arguments in the order written, so this order is the parcel
                // read order. Only the first, attachments, is passed positionally.
                return Notice(
                    parcel.let {
                        // A leading 0 marks a null list; otherwise the size follows
                        if (it.readInt() == 0) {
                            null
                        } else {
                            val size = it.readInt()
                            // Each Attachment is read in place from the same parcel and consumes
                            // its four strings. A size of 2 therefore consumes eight strings
                            // before attachmentsString is read.
                            List(size) { Attachment.CREATOR.createFromParcel(parcel) }
                        }
                    },
                    attachmentsString = parcel.readString(),
                    createdOn = parcel.let { if (it.readInt() == 0) null else it.readLong() },
                    id = parcel.readString(),
                    noticeRecipient = parcel.readString(),
                    noticeType = parcel.readString(),
                    status = parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
                    subject = parcel.readString(),
                    text = parcel.readString(),
                    richText = parcel.readString(),
                    isRead = parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
                    save = parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
                    typeformURL = parcel.readString(),
                    adBanner = parcel.readString(),
                    isAdType = parcel.readInt() != 0,
                    clickRedirection = parcel.readString(),
                    ctaButton = parcel.readString(),
                    fullScreenImage = parcel.readString(),
                    eventName = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Notice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 1, then the size, then each attachment. A null list writes only 0, while an
        // empty list writes 1 then 0, so null and empty stay distinct after the round trip.
        attachments?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { attachment ->
                attachment.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(attachmentsString)
        // A null timestamp writes just 0. A value of 5 writes 1 then 5L, matching the reader's
        // readInt then readLong.
        if (createdOn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        }
        parcel.writeString(id)
        parcel.writeString(noticeRecipient)
        parcel.writeString(noticeType)
        // Each nullable Boolean uses two ints: true writes 1,1, false writes 1,0, and null writes
        // only 0, matching the reader's paired readInt calls.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
        parcel.writeString(subject)
        parcel.writeString(text)
        parcel.writeString(richText)
        // isRead is a var, so it is copied to a local to allow the smart cast from Boolean? to
        // Boolean inside the check.
        val isRead = isRead
        if (isRead == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRead) 1 else 0)
        }
        // Same local copy as isRead, for the mutable save.
        val save = save
        if (save == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (save) 1 else 0)
        }
        parcel.writeString(typeformURL)
        parcel.writeString(adBanner)
        // isAdType is non-null, so it is one int with no presence flag, and the reader expects
        // exactly one int here.
        parcel.writeInt(if (isAdType) 1 else 0)
        parcel.writeString(clickRedirection)
        parcel.writeString(ctaButton)
        parcel.writeString(fullScreenImage)
        parcel.writeString(eventName)
    }
}
