/*
 * Describes a button (label, icon, colours, icon side, action, disabled flag) and holds Data
 * Binding adapters that colour TextViews and CardViews and attach an icon. loadImage gets the icon
 * from a URL through Glide or from a drawable resource name, stores it in the shared drawable
 * field, and then setIconPosition draws it on one side of the TextView. All bound views share the
 * drawable and position fields in OptionalButtonBindingAdapter. loadImage never sets position
 * itself, so it uses whatever side the last setIconPosition call stored, starting at "top".
 */
package com.app.nobrokerhood.models

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Colours are kept as strings for Color.parseColor, and iconPosition uses the same "left", "right"
 * or other values that setIconPosition checks.
 */
data class OptionalButton(var text:String = "",
                          var iconUrl:String = "",
                          var bgColor:String = "",
                          var textColor:String = "",
                          var tintColor:String = "",
                          var iconPosition:String = "top",
                          var action:String = "",
                          var isDisabled:Boolean = false){

    object OptionalButtonBindingAdapter{
        /**
         * Remembered from the last setIconPosition call and reused by loadImage and its Glide
         * callbacks.
         */
        private var position: String? = "top"
        /**
         * One drawable for every view, so an icon loaded for one view can reach another until it
         * is cleared.
         */
        private var drawable : Drawable? = null
        @BindingAdapter("bgColor")
        @JvmStatic
        fun bgColor(view: TextView, color:String = "#ffffff"){
            // An empty string leaves the background alone, and parseColor throws
            // IllegalArgumentException for bad text, which is caught so the old background stays.
            if(color.isNotEmpty()) {
                try {
                    view.setBackgroundColor(Color.parseColor(color))
                } catch (e: IllegalArgumentException) {
                }
            }
        }

        @BindingAdapter("cardBgColor")
        @JvmStatic
        fun cardBgColor(view: CardView, color:String = "#ffffff"){
            // parseColor runs only after the string passes isValidHexColorCode.
            if(isValidHexColorCode(color)) view.setCardBackgroundColor(Color.parseColor(color))
        }

        @BindingAdapter("loadImage")
        @JvmStatic
        fun loadImage(view: TextView, resIcon:String?){
            // Start each binding without an icon left by another view.
            drawable = null

            // Only names starting with "http" go to Glide, and any other text is looked up as a
            // drawable resource name.
            if(!resIcon.isNullOrEmpty()
                && resIcon.startsWith("http")){

                // The icon is a compound drawable on a TextView rather than an ImageView content,
                // so a CustomTarget receives it and each callback stores it and reapplies the
                // side.
                Glide.with(view.context)
                    .applyDefaultRequestOptions(RequestOptions()
                        .placeholder(R.drawable.thumbnail)
                        .error(R.drawable.thumbnail)
                        .apply(RequestOptions.centerInsideTransform())
                    )
                    .asDrawable()
                    .load(resIcon)
                    .dontAnimate()
                    .into(object : CustomTarget<Drawable>(){
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            drawable = resource
                            setIconPosition(view, position)
                        }

                        // Clearing the load leaves the current compound drawable on the view.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        // While loading, the thumbnail placeholder is shown on the stored side.
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            drawable = placeholder
                            setIconPosition(view, position)
                        }

                        // On failure the thumbnail error drawable takes the icon's place.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            drawable = errorDrawable
                            setIconPosition(view, position)
                        }
                    })
                // Applies whatever drawable the callbacks have set so far, or null if none have
                // fired yet.
                setIconPosition(view, position)
            }else{
                if(!resIcon.isNullOrEmpty()){
                    // getIdentifier returns 0 for an unknown name, so the drawable lookup is
                    // skipped for id 0.
                    val id = view.context.resources.getIdentifier(resIcon, "drawable", view.context.packageName)
                    if (id != 0) drawable = ContextCompat.getDrawable(view.context,id)
                }
                // With a null or empty name no icon is shown.
                setIconPosition(view, position)
            }
        }

        @JvmStatic
        fun setIconPosition(view : TextView, position:String?){
            // Storing the side here lets later Glide callbacks and loadImage calls put icons in
            // the same place.
            OptionalButtonBindingAdapter.position = position
            // Any value other than "left" or "right", including null, puts the icon on top.
            when (position) {
                "left" -> {
                    view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                "right" -> {
                    view.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null)
                }
                else -> {
                    view.setCompoundDrawablesWithIntrinsicBounds( null, drawable, null, null)
                }
            }
            // the shared drawable is cleared shortly after being applied so the next view does not reuse it
            view.postDelayed({
                drawable = null
            },200)
        }
    }
}
