/*
 * Describes a call-to-action with optional text, background color, deeplink and tracking context,
 * and writes it to a Parcel by hand. writeToParcel puts a 0 or 1 presence flag before each nested
 * Parcelable, and the creator reads the fields back in the same order. The two methods must
 * therefore change together.
 */
package com.app.nobrokerhood.features.generic_jacket.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CtaItem(
    val text: TextModel?,
    val backgroundColor: String?,
    val deeplink: String?,
    val trackingContext: TrackingContext? = null
) : Parcelable {
    class CtaItemCreator : Parcelable.Creator<CtaItem> {
        override fun createFromParcel(parcel: Parcel): CtaItem {
            // When text is null, only a 0 was written, so the reader sees 0 and moves straight on
            // to the backgroundColor string.
            return CtaItem(
                parcel.readInt().let { if (it == 0) null else TextModel.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else TrackingContext.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<CtaItem?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (text == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            text.writeToParcel(out, flags)
        }
        out.writeString(backgroundColor)
        out.writeString(deeplink)
        if (trackingContext == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            trackingContext.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CtaItem> = CtaItemCreator()
    }



}
