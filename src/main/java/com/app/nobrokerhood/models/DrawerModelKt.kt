/*
 * Top-level Glide helpers that put images into an ImageView, compiled into a class named
 * DrawerModelKt; two first try a drawable looked up by the given name.
 */
@file:JvmName("DrawerModelKt")

package com.app.nobrokerhood.models

import com.bumptech.glide.request.RequestOptions
import android.text.TextUtils
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide
import app.util2.DoorUtilities

/**
 * Null or empty URLs leave the view unchanged; dontTransform stops Glide from applying
 * transformations.
 */
fun loadImage(view: ImageView, url: String?) {
    if (url != null && url.isNotEmpty()) {
        Glide.with(view.context)
                .load(url)
                .apply(RequestOptions().dontTransform())
                .into(view)
    }
}

fun loadBannerImage(view: ImageView, url: String) {
    if (!TextUtils.isEmpty(url)) {
        // Uses the drawable found for this name if one exists, otherwise loads the string as a
        // URL.
        val drawable = DoorUtilities.getInstance().getDrawableByName(view.context, url)
        if (drawable != null) {
            view.setImageDrawable(drawable)
        } else {
            Glide.with(view.context)
                    .load(url)
                    .into(view)
        }
    }
}

/**
 * Bound to the imageUrl attribute in data-binding layouts.
 */
@BindingAdapter(value = ["imageUrl"])
fun loadIconImage(view: ImageView, url: String?) {
    if (!TextUtils.isEmpty(url)) {
        val drawable = DoorUtilities.getInstance().getDrawableByName(view.context, url)
        if (drawable != null) {
            view.setImageDrawable(drawable)
        } else {
            Glide.with(view.context)
                    .load(url)
                    .into(view)
        }
    } else {
        // An empty value shows ic_new_logo instead of the old image.
        Glide.with(view.context)
                .load(R.drawable.ic_new_logo)
                .into(view)
    }
}
