/*
 * Parcelable text style used for a generic jacket's title, subtitle and promotional text. It holds
 * the string, a size, a colour and a font style, written and read in that order.
 */
package com.app.nobrokerhood.features.generic_jacket.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TextModel(
    val value: String?,
    val size: Int?,
    val color: String?,
    val fontStyle: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        // size goes through writeValue and readValue, so a missing size stays null instead of
        // becoming 0.
        out.writeValue(size)
        out.writeString(color)
        out.writeString(fontStyle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextModel> = object : Parcelable.Creator<TextModel> {
            override fun createFromParcel(parcel: Parcel): TextModel = TextModel(
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<TextModel?> = arrayOfNulls(size)
        }
    }
}
