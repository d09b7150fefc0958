/*
 * Parcelable form of one media item of a generic jacket: several URLs, a media type, a height in
 * dp and ea. The fields are written and read in one fixed order.
 */
package com.app.nobrokerhood.features.generic_jacket.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One picture, animation or video of a generic jacket (its thumbnail, banner or card background).
 */
@Keep
data class MediaDetails(
    val imageUrl: String?,
    val lottieUrl: String?,
    val videoUrl: String?,
    val gifUrl: String?,
    val landingUrl: String?,
    val mediaType: String?,
    val heightInDp: Int?,
    val ea: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageUrl)
        out.writeString(lottieUrl)
        out.writeString(videoUrl)
        out.writeString(gifUrl)
        out.writeString(landingUrl)
        out.writeString(mediaType)
        // writeValue tags the value with its type, so a null heightInDp survives where writeInt
        // could not hold null. readValue then returns an Integer or null for the cast.
        out.writeValue(heightInDp)
        out.writeString(ea)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaDetails> = object : Parcelable.Creator<MediaDetails> {
            override fun createFromParcel(parcel: Parcel): MediaDetails = MediaDetails(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<MediaDetails?> = arrayOfNulls(size)
        }
    }
}
