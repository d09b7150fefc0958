/*
 * Parcels a promotion's drawing settings. Each nullable field is written with writeValue, which
 * records the value's type, so a null survives the trip. createFromParcel reads the eight values
 * back in the same order and casts each to its field's type.
 */
package com.app.nobrokerhood.newnobrokerhood.promotions.data

import android.os.Parcel
import android.os.Parcelable

/**
 * How a promotion is drawn: corner radius, size as a share of the screen (hfact, wfact) or in dp,
 * close button, outside tap, lottie repeats and whether a finished video closes the card.
 */
data class VisualDetails(
    val cRadius: Float?,
    val hfact: Float?,
    val wfact: Float?,
    val heightInDp: Int?,
    val hasClsBtn: Boolean?,
    val isOuterClkEnabled: Boolean?,
    val lottiePlayCnt: Int?,
    val shouldAutoClose: Boolean?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order here and read order in createFromParcel must match field by field. Swapping
        // two lines would cast, say, a Float to Int? and throw at run time.
        out.writeValue(cRadius)
        out.writeValue(hfact)
        out.writeValue(wfact)
        out.writeValue(heightInDp)
        out.writeValue(hasClsBtn)
        out.writeValue(isOuterClkEnabled)
        out.writeValue(lottiePlayCnt)
        out.writeValue(shouldAutoClose)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisualDetails> = object : Parcelable.Creator<VisualDetails> {
            override fun createFromParcel(parcel: Parcel): VisualDetails {
                // readValue returns Object, so each read is cast to the field's nullable type, and
                // a null written above reads back as null.
                val loader = VisualDetails::class.java.classLoader
                return VisualDetails(
                    parcel.readValue(loader) as Float?,
                    parcel.readValue(loader) as Float?,
                    parcel.readValue(loader) as Float?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Boolean?
                )
            }

            override fun newArray(size: Int): Array<VisualDetails?> = arrayOfNulls(size)
        }
    }
}
