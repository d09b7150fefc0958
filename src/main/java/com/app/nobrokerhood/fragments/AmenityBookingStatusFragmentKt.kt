/*
 * Data binding adapters that layouts call through custom attributes: one loads a person image by
 * URL, one tints an image view, and one fills a recycler view with additional users. Each runs
 * whenever the bound attribute value changes.
 */
@file:JvmName("AmenityBookingStatusFragmentKt")

package com.app.nobrokerhood.fragments

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AdditionalUsersAdapter
import com.bumptech.glide.request.RequestOptions
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.AdditionalUser
import com.bumptech.glide.Glide

@BindingAdapter("loadImageFromUrl")
fun loadPersonImageWithGlide(view: ImageView, url: String?) {

    // A null or empty URL sets the person icon right away; the Glide load still runs, and its
    // error drawable is that same icon.
    if (TextUtils.isEmpty(url)) {
        view.setImageDrawable(
            DoorAppController.appContext.getDrawable(
                R.drawable.person_ic
            )
        )
    }
    Glide.with(view)
            .load(url)
            .centerCrop()
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.person_ic).error(R.drawable.person_ic))
        .into(view)
}


@BindingAdapter("setColorFilter")
fun setImageTint(view: ImageView, color: Int) {
    view.setColorFilter(color)
}

@BindingAdapter("users")
fun setUsersRv(view: RecyclerView, users: List<AdditionalUser>?) {
    // A null list hides the view; any non-null list, even an empty one, shows it and sets a new
    // adapter on every call.
    if(users == null){
        view.visibility = View.GONE
    }else{
        view.visibility = View.VISIBLE
        view.adapter = AdditionalUsersAdapter(users)
    }
}
