/*
 * Wraps a list of survey details so it can be passed as a Parcelable. Writing stores the list
 * size, then each entry's fields inline. Reading takes the size and decodes that many entries, so
 * both sides must stay in step.
 */
package com.app.nobrokerhood.newnobrokerhood.nps.data.model

import android.os.Parcel
import android.os.Parcelable

data class NPS(val surveyDetailsList: List<SurveyDetails>) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NPS> {
            override fun createFromParcel(parcel: Parcel): NPS {
                return NPS(parcel)
            }

            override fun newArray(size: Int): Array<NPS?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(surveyDetailsList.size)
        surveyDetailsList.forEach {
            // Each entry is written with no type marker or length of its own, so the reader must
            // decode entries back to back with SurveyDetails.createFromParcel.
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the same order writeToParcel wrote. A stored size of 0 gives an empty list.
     */
    private constructor(parcel: Parcel) : this(
        mutableListOf<SurveyDetails>().apply {
            repeat(parcel.readInt()) {
                add(SurveyDetails.createFromParcel(parcel))
            }
        }
    )
}
