/*
 * Carries six promotion strings plus optional redirection, visual and generic content, an open
 * type and a delay, and passes them between Android components as a Parcelable. writeToParcel
 * writes the strings first, then each nullable field as an int presence flag followed by its data.
 * Creator.createFromParcel reads everything back in exactly that order, so the two methods must
 * always change together.
 */
package com.app.nobrokerhood.newnobrokerhood.promotions.data

import android.os.Parcel
import android.os.Parcelable
import com.app.nobrokerhood.features.generic_jacket.models.GenericContent

data class PromotionData(
    val ga: String? = null,
    val jid: String? = null,
    val jtype: String? = null,
    val mtype: String? = null,
    val murl: String? = null,
    val pos: String? = null,
    val rediDetails: RedirectionDetails? = null,
    val visDetails: VisualDetails? = null,
    val genericContent: GenericContent? = null,
    val jacketOpenType: JacketOpenType? = null,
    val jacketDelayTime: Long? = 0
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(ga)
        writeString(jid)
        writeString(jtype)
        writeString(mtype)
        writeString(murl)
        writeString(pos)
        // A flag of 0 means null with nothing after it, and 1 means the nested object's own
        // parceled data follows.
        if (rediDetails == null)
            writeInt(0)
        else {
            writeInt(1)
            rediDetails.writeToParcel(this, flags)
        }
        if (visDetails == null)
            writeInt(0)
        else {
            writeInt(1)
            visDetails.writeToParcel(this, flags)
        }
        if (genericContent == null)
            writeInt(0)
        else {
            writeInt(1)
            genericContent.writeToParcel(this, flags)
        }
        if (jacketOpenType == null)
            writeInt(0)
        else {
            writeInt(1)
            // The constant is stored by its name, for example SCROLL_DELAY, not by its ordinal.
            writeString(jacketOpenType.name)
        }
        // The delay defaults to 0, but an explicit null still writes flag 0, so it reads back as
        // null rather than 0.
        if (jacketDelayTime == null)
            writeInt(0)
        else {
            writeInt(1)
            writeLong(jacketDelayTime)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<PromotionData> {

        /**
         * Each readInt() here consumes the presence flag written just before the value it guards.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            PromotionData(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                if (readInt() == 0) null else RedirectionDetails.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else VisualDetails.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else GenericContent.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else JacketOpenType.valueOf(readString()!!),
                if (readInt() == 0) null else readLong()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PromotionData>(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which the Android framework looks up when it
         * recreates this class from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionData> = Creator()
    }
}
