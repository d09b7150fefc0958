/*
 * Holds a survey template's display texts, colours and question list, and also hosts a static
 * helper that loads an icon into an ImageView. Parcelling writes nine strings, then the question
 * count, then each question inline. The private constructor reads them back in exactly that order
 * and decodes each question through NPSQuestion.CREATOR. Because SurveyDetails embeds this layout
 * inline within its own, changing the field order here changes the layout of every survey parcel.
 */
package com.app.nobrokerhood.newnobrokerhood.nps.data.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.widget.ImageView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class TemplateDetails(
    val icon: String?,
    val title: String?,
    val titleColor: String?,
    val titleTextColor: String?,
    val submitButtonText: String?,
    val submitButtonTextColor: String?,
    val submitButtonColor: String?,
    val templateType: String?,
    val additionalText: String?,
    val questionList: List<NPSQuestion>
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        mutableListOf<NPSQuestion>().apply {
            // The count is read before any question. A count of 0 yields an empty list, and any
            // other count reads that many questions in a row.
            repeat(parcel.readInt()) {
                add(NPSQuestion.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(titleColor)
        parcel.writeString(titleTextColor)
        parcel.writeString(submitButtonText)
        parcel.writeString(submitButtonTextColor)
        parcel.writeString(submitButtonColor)
        parcel.writeString(templateType)
        parcel.writeString(additionalText)
        parcel.writeInt(questionList.size)
        questionList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    object IconBindingAdapter {
        @JvmStatic
        fun loadImage(view: ImageView, imageUrl: String) {
            // A remote load runs only when the value is non-empty and does not start with
            // "native". Every other value falls to the branch below.
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("native")) {
                // The request uses the application context, not the view's, so its lifetime
                // follows the application. The options cache automatically on disk at immediate
                // priority, skip animation and transformation, encode cached images as PNG and
                // decode as ARGB_8888.
                Glide.with(DoorAppController.getAppContext())
                    .load(imageUrl)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .priority(Priority.IMMEDIATE)
                            .dontAnimate()
                            .dontTransform()
                            .encodeFormat(Bitmap.CompressFormat.PNG)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                    )
                    .into(view)
            } else {
                // Reached for an empty string, which keeps the view's image, or a value naming a
                // native resource, which shows the fallback drawable.
                if (imageUrl.startsWith("native")) {
                    view.setImageResource(R.drawable.nps_header_thankyou_icon)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateDetails> {
            override fun createFromParcel(parcel: Parcel): TemplateDetails {
                return TemplateDetails(parcel)
            }

            override fun newArray(size: Int): Array<TemplateDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
