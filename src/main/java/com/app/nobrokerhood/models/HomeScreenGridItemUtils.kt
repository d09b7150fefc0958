/*
 * Helpers that style Android views from server-style display models, meaning TextView buttons and
 * titles, CardView carousel cards and GIF or icon images. Colours arrive as strings and are
 * applied only after a hex check or inside a try/catch. Icon names are treated as URLs when they
 * start with "http" and are loaded with Glide. Other names are looked up as drawable resources in
 * the app package. setTextProperty places icons through setAdjacentIconsToTextView, which hands
 * the resolved drawable to setDrawableToGivenPosition.
 */
@file:JvmName("HomeScreenGridItemV2Kt")

package com.app.nobrokerhood.models

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat

import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import app.support.clearCompoundDrawables
import app.support.setCompoundDrawables
import app.support.setTextStyle
import ui.theme.setTextSizeSp
import app.util2.AppUtils
import app.util.dpToPx

/**
 * True for "#RRGGBB" or "#RGB", in either letter case. For example, "#0CB88F" and "#fff" match,
 * while "#FF0CB88F" (eight digits) and "0CB88F" (no hash) do not.
 */
fun isValidHexColorCode(colorCode: String): Boolean {
    return colorCode.matches(Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$"))
}

@SuppressLint("CheckResult")
fun loadGifImage(rawIcon: String?, view: ImageView) {
    if (rawIcon.isNullOrBlank()) return
    // The request uses the application context, so it follows the application's lifecycle and not
    // the view's.
    val request = Glide.with(DoorAppController.appContext()).asGif()
        .fitCenter()
    if (rawIcon.startsWith("http") || rawIcon.startsWith("https")) {
        request.load(rawIcon)
    } else {
        // A name that is not a URL is looked up as a drawable resource, and a missing resource
        // gives 0. In that case nothing is loaded and the view keeps its current image.
        val identifier = view.context.resources?.getIdentifier(
            rawIcon, "drawable", view.context.packageName
        ) ?: 0
        if (identifier <= 0) return
        request.load(identifier)
    }
    request.into(object : CustomTarget<GifDrawable>() {
        override fun onLoadCleared(placeholder: Drawable?) = Unit

        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
            view.setImageDrawable(resource)
            // The GifDrawable does not animate until started, so it is started after it is placed
            // on the view.
            resource.start()
        }
    })
}

private fun setAdjacentIconsToTextView(
    view: TextView?, rawIcon: String?, isLeft: Boolean = true,
) {
    if (view == null || rawIcon.isNullOrBlank()) return
    // A remote icon is placed asynchronously when Glide delivers it, and a failed load leaves the
    // view unchanged.
    if (rawIcon.startsWith("http")) {
        Glide.with(DoorAppController.appContext()).load(rawIcon)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) = Unit

                override fun onLoadFailed(errorDrawable: Drawable?) = Unit

                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?,
                ) {
                    setDrawableToGivenPosition(view, resource, isLeft)
                }
            })
    } else {
        val identifier =
            view.context.resources?.getIdentifier(rawIcon, "drawable", view.context.packageName)
        if ((identifier ?: 0) <= 0) return
        // identifier is known to be positive here because of the check above, so the non-null
        // assertion holds.
        val drawable: Drawable = ContextCompat.getDrawable(view.context, identifier!!) ?: return
        setDrawableToGivenPosition(view, drawable, isLeft)
    }
}

fun setButtonProperty(
    view: TextView?, button: ContentButton?, hidden: Boolean? = false
) {
    view ?: return
    button ?: return
    // When hide is false the view is made visible, which undoes an earlier INVISIBLE if the view
    // is reused.
    if (button.hide) view.visibility = View.INVISIBLE
    else view.visibility = View.VISIBLE
    // An empty or null value keeps the old text; the view is hidden only when the caller passes
    // hidden = true.
    button.value?.takeIf { it.isNotEmpty() }?.let {
        view.text = it
    } ?: run {
        if (hidden == true) {
            view.visibility = View.INVISIBLE
        }
    }
    // The size is applied in sp only if it is non-empty, accepted by AppUtils.isValidFormat and
    // greater than 0 as an Int; for example, "14" gives 14sp.
    button.fontSize?.takeIf { it.isNotEmpty() && AppUtils.isValidFormat(it) && it.toInt() > 0 }
        ?.let {
            view.setTextSizeSp(it.toFloat())
        }
    button.buttonTextColor?.let {
        if (AppUtils.isHexColor(it)) {
            view.setTextColor(Color.parseColor(it))
            // Only compound drawables already on the view get the SRC_IN colour filter, so icons
            // set afterwards keep their own colours.
            view.compoundDrawables.forEach { drawable ->
                drawable?.colorFilter = PorterDuffColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN)
            }
        }
    }
    button.backgroundColor?.let {
        if (AppUtils.isHexColor(it)) {
            // A tint list recolours the existing background drawable instead of replacing it, so
            // its shape is kept.
            ViewCompat.setBackgroundTintList(
                view, ColorStateList.valueOf(Color.parseColor(it))
            )
        }
    }
    // A fontType of -1 means the current text style is left as it is.
    button.fontType.takeUnless { it == -1 }?.let {
        view.setTextStyle(it)
    }
}

fun setCardProperty(view: CardView?, carouselData: CarouselItemDomainModel?) {
    view ?: return
    carouselData ?: return
    // Elevation and radius are given in dp and converted to pixels before being set on the card.
    view.cardElevation = carouselData.cardUiData.cardElevation.dpToPx
    view.radius = carouselData.cardUiData.cardRadius.dpToPx
    carouselData.cardUiData.cardShadowColor?.let {
        // outlineSpotShadowColor exists only from API 28 (P), so older devices keep the default
        // shadow.
        if (AppUtils.isHexColor(it) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.outlineSpotShadowColor = it.trim().toColorInt()
        }
    }
    carouselData.cardUiData.backgroundColor?.takeIf { AppUtils.isHexColor(it) }
        ?.let { view.setCardBackgroundColor(it.toColorInt()) }
}

private fun setDrawableToGivenPosition(
    view: TextView?, drawable: Drawable?, isLeft: Boolean = true,
) {
    view ?: return
    drawable ?: return
    // Both sides are cleared first, so when a title has both icons, whichever drawable is placed
    // last is the one that remains.
    view.clearCompoundDrawables()
    if (isLeft) view.setCompoundDrawables(drawable)
    else view.setCompoundDrawables(end = drawable)
}

fun setTextProperty(view: TextView?, data: TitleData?, hidden: Boolean? = false, handleIcons: Boolean? = true, neverGone: Boolean? = true) {
    view ?: return
    if (null == data) {
        // neverGone decides between INVISIBLE, which keeps the view's space in the layout, and
        // GONE, which collapses it; the same choice is used for every hiding case below.
        view.visibility = if (true == neverGone) View.INVISIBLE else View.GONE
        return
    }
    if (data.hide) view.visibility = if (true == neverGone) View.INVISIBLE else View.GONE
    else view.visibility = View.VISIBLE
    data.value?.takeIf { it.isNotEmpty() }?.let {
        view.text = if (data.isHtml) AppUtils.toHtmlSpannable(it) else it
    } ?: run {
        if (hidden == true) {
            view.visibility = if (true == neverGone) View.INVISIBLE else View.GONE
        }
    }

    data.fontSize?.takeIf { it.isNotEmpty() && AppUtils.isValidFormat(it) && it.toInt() > 0 }
        ?.let { view.setTextSizeSp(it.toFloat()) }
    data.textColor?.let {
        if (AppUtils.isHexColor(it)) {
            view.setTextColor(Color.parseColor(it))
        }
    }

    // This runs after textColor, so when both are valid hex values the text ends up in
    // buttonTextColor, and existing icons are tinted with it too.
    data.buttonTextColor?.let {
        if (AppUtils.isHexColor(it)) {
            view.setTextColor(Color.parseColor(it))
            view.compoundDrawables.forEach { drawable ->
                drawable?.colorFilter = PorterDuffColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN)
            }
        }
    }
    data.backgroundColor?.let {
        if (AppUtils.isHexColor(it)) {
            // Unlike setButtonProperty, this replaces the background with a plain colour.
            view.setBackgroundColor(Color.parseColor(it))
        }
    }
    // Each icon is cleared and loaded separately, and remote icons arrive asynchronously.
    if (handleIcons == true) {
        data.leftIcon?.takeIf { it.isNotEmpty() }?.let {
            view.clearCompoundDrawables()
            setAdjacentIconsToTextView(view, it)
        }
        data.rightIcon?.takeIf { it.isNotEmpty() }?.let {
            view.clearCompoundDrawables()
            setAdjacentIconsToTextView(view, it, false)
        }
    }
    data.fontType.takeUnless { it == -1 }?.let {
        view.setTextStyle(it)
    }
}

fun textColor(view: TextView, colorStateList: String? = "#000000") {
    // Null or blank values, and strings toColorInt cannot parse, leave the colours as they are.
    if (colorStateList.isNullOrBlank()) return
    try {
        view.setTextColor(colorStateList.toColorInt())
        view.compoundDrawables.forEach { it?.setTint(colorStateList.toColorInt()) }
    } catch (e: IllegalArgumentException) {
    }
}


fun tintColor(view: TextView, color: String = "#000000") {
    // compoundDrawableTintList needs API 23 (M), so on older versions the call does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    if (color.isEmpty()) return
    // A non-empty string that Color.parseColor rejects is swallowed, and the current tint is kept.
    try {
        view.compoundDrawableTintList = ColorStateList.valueOf(Color.parseColor(color))
    } catch (e: IllegalArgumentException) {
    }
}
