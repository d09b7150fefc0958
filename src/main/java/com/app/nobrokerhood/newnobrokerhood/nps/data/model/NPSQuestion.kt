/*
 * Holds one survey question's text, colours, rating-bar settings and remark rules, and flattens
 * them into a Parcel field by field. The private constructor reads the same fields in the same
 * order: eight strings, an int, two strings, three ints and a final string. Adding, removing or
 * reordering a field therefore means changing both methods together, or every later field will
 * decode wrongly. TemplateDetails relies on this, since it reads questions inline one after
 * another.
 */
package com.app.nobrokerhood.newnobrokerhood.nps.data.model

import android.os.Parcel
import android.os.Parcelable

class NPSQuestion(
    val questionNumber: String?,
    val description: String?,
    val descriptionBoxColor: String?,
    val remarkBoxHint: String?,
    val descriptionTextColor: String?,
    val skipButtonColor: String?,
    val questionType: String?,
    val ratingBarType: String?,
    val ratingBarScale: Int = 10,
    val remarkBoxHintIfGoodFeedback: String?,
    val remarkBoxHintIfBadFeedback: String?,
    val remarkMandateIfGoodFeedback: Boolean,
    val remarkMandateIfBadFeedback: Boolean,
    val goodFeedbackThreshold: Int = 6,
    val ratingBarColor: String?
) : Parcelable {
    /**
     * The defaults for ratingBarScale (10) and goodFeedbackThreshold (6) apply only to callers
     * that omit them. Here the ints stored in the parcel always override them, so a stored 5 comes
     * back as 5.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionNumber)
        parcel.writeString(description)
        parcel.writeString(descriptionBoxColor)
        parcel.writeString(remarkBoxHint)
        parcel.writeString(descriptionTextColor)
        parcel.writeString(skipButtonColor)
        parcel.writeString(questionType)
        parcel.writeString(ratingBarType)
        parcel.writeInt(ratingBarScale)
        parcel.writeString(remarkBoxHintIfGoodFeedback)
        parcel.writeString(remarkBoxHintIfBadFeedback)
        // Booleans are stored as ints. The reader treats any nonzero value as true, so true is
        // written as 1 and restored as true, and false is written as 0 and restored as false.
        parcel.writeInt(
            if (remarkMandateIfGoodFeedback)
                1
            else
                0
        )
        parcel.writeInt(
            if (remarkMandateIfBadFeedback)
                1
            else
                0
        )
        parcel.writeInt(goodFeedbackThreshold)
        parcel.writeString(ratingBarColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NPSQuestion> {
            override fun createFromParcel(parcel: Parcel): NPSQuestion {
                return NPSQuestion(parcel)
            }

            override fun newArray(size: Int): Array<NPSQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
