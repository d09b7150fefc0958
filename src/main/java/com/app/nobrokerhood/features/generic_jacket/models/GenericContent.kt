/*
 * Carries a generic jacket's content between Android components as a Parcelable. writeToParcel and
 * CREATOR must handle the fields in the same order, since a Parcel holds values without names.
 * Adding a field means adding it at the same place in both.
 */
package com.app.nobrokerhood.features.generic_jacket.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The content of a generic jacket: its template type, texts, pictures and call-to-action buttons.
 */
@Keep
data class GenericContent(
    val type: String?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val promotionalText: TextModel?,
    val thumbnailIcon: MediaDetails?,
    val bannerImageDetails: MediaDetails?,
    val cardBackground: MediaDetails?,
    val cta: List<CtaItem?>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeParcelable(title, flags)
        out.writeParcelable(subtitle, flags)
        out.writeParcelable(promotionalText, flags)
        out.writeParcelable(thumbnailIcon, flags)
        out.writeParcelable(bannerImageDetails, flags)
        out.writeParcelable(cardBackground, flags)
        // writeTypedList records a null list or a null element as a marker, and
        // createTypedArrayList turns the marker back into null, so cta keeps its nulls.
        out.writeTypedList(cta)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericContent> = object : Parcelable.Creator<GenericContent> {
            override fun createFromParcel(parcel: Parcel): GenericContent {
                // The app's own class loader lets readParcelable find TextModel and MediaDetails.
                // Each null written by writeParcelable reads back as null.
                val loader = GenericContent::class.java.classLoader
                return GenericContent(
                    parcel.readString(),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.createTypedArrayList(CtaItem.CREATOR)
                )
            }

            override fun newArray(size: Int): Array<GenericContent?> = arrayOfNulls(size)
        }
    }
}
