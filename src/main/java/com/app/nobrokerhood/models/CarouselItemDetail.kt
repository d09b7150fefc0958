/*
 * Holds the display fields of one carousel card and supplies data-binding adapters that layouts
 * reach through custom attributes. The card fields are plain mutable properties, most defaulting
 * to empty strings or null. Each nested object exposes @JvmStatic functions so data binding can
 * call them without an instance. Two of them load images with Glide, one sets icon visibility, and
 * one splits a header into two colored parts. None of them keeps state.
 */
package com.app.nobrokerhood.models

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CarouselItemDetail(
    var featureName: String = "",
    var action: String = "",
    var activityName: String = "",
    var name: String = "",
    var status: String? = "",
    var time: String? = "",
    var type: String? = "",
    var userIcon: String? = "",
    var button_text: String? = "",
    var userId: String? = "",
    var value: String? = "",
    var invoice: Invoice? = null,
    var typeBgColor: String? = "#44AEF6",
    var count: String? = null,
    var item: CarouselItemModel? = null,
    var visitProfileJson: String? = null,
    var featureType: String = "",
    var header: String? = "",
    var buttonUrl: String? = null,
    var footerText: String? = null,
    var title: String? = null,
    var description: String? = null,
    var total: Int? = null
) {
    object UserIconBindingAdapter {
        @JvmStatic
        @BindingAdapter("imageSrcUrl")
        fun loadImage(view: ImageView, imageUrl: String?) {
            // Placeholder and error share the profile drawable, so a null or failing URL still
            // shows it, while loaded images are circle-cropped.
            Glide.with(view.context)
                .setDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_commerical_profile_placeholder).error(R.drawable.ic_commerical_profile_placeholder).apply(RequestOptions.circleCropTransform()))
                .load(imageUrl)
                .into(view)
        }

        @JvmStatic
        @BindingAdapter("app:hideIfNull")
        fun isVisible(view: ImageView, shouldHide: Boolean? = true) {
            if (shouldHide == null) {
                view.visibility = View.GONE
            }
            // Only an explicit false shows the icon; true or null both end as GONE.
            view.visibility = if (shouldHide == false) View.VISIBLE else View.GONE
        }
    }

    object BrandInviteIconBinderAdapter {
        @JvmStatic
        @BindingAdapter("brandLogoSrcUrl")
        fun loadBrandImage(view: ImageView, imageUrl: String?) {
            // Center-crops the brand logo and falls back to the brand placeholder while loading or
            // on failure.
            Glide.with(view.context)
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.brand_card_placeholder).error(R.drawable.brand_card_placeholder)
                .into(view)
        }
    }

    object EarnTextBinderAdapter {
        @JvmStatic
        @BindingAdapter("visitingBrandHeader")
        fun spanText(view: TextView, typing: String?) {
            typing?.apply {
                // The first word is dark gray and the rest is green with a trailing space, so
                // "Earn 50 coins" gives "Earn" and "50 coins ". A null value leaves the text
                // unchanged.
                val splitString = this.split(" ")
                val dataText: String = splitString[0]
                var headerText = ""
                for (i in 1 until splitString.size) {
                    headerText += splitString[i]
                    headerText += " "
                }
                view.text = Html.fromHtml("<font color=#363636>" + dataText + "</font>" + " " + "<font color=#0CB88F>" + headerText + "</font>")
            }
        }
    }
}
