/*
 * Identifies one survey by its survey, app and user ids, and carries its template. It is parcelled
 * as three strings followed by the template's own fields inline. NPS reads and writes a run of
 * these back to back, so the layout here fixes its layout too.
 */
package com.app.nobrokerhood.newnobrokerhood.nps.data.model

import android.os.Parcel
import android.os.Parcelable

data class SurveyDetails(
    val surveyId: String?,
    val appId: String?,
    val userId: String?,
    val templateDetails: TemplateDetails
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        TemplateDetails.CREATOR.createFromParcel(parcel)
    )

    /**
     * The companion object is itself the Creator named CREATOR. This is why NPS can call
     * SurveyDetails.createFromParcel directly.
     */
    companion object CREATOR : Parcelable.Creator<SurveyDetails> {
        override fun createFromParcel(parcel: Parcel): SurveyDetails {
            return SurveyDetails(parcel)
        }

        override fun newArray(size: Int): Array<SurveyDetails?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(surveyId)
        parcel.writeString(appId)
        parcel.writeString(userId)
        // The template is written with no marker of its own, so reading must call
        // TemplateDetails.CREATOR right after the three strings, as the private constructor does.
        templateDetails.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
