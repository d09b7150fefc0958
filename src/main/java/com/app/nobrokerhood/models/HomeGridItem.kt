/*
 * HomeGridItem holds the configuration for one home-screen card: texts, hex colour strings,
 * navigation targets, icon sources, sizes and flags, nearly all with defaults so a partly filled
 * record still renders. The nested IconBindingAdapter object supplies static data-binding adapters
 * that layout XML invokes by attribute name to turn those string fields into view state. They load
 * images through Glide or runtime resource lookup, apply tints, shadows, sizes and visibility,
 * wire RecyclerView adapters and load Lottie compositions. Several adapters receive the whole item
 * and pick between a normal and a selected stroke colour depending on whether its screen details
 * carry child items and a tag count.
 */
package com.app.nobrokerhood.models

import app.adapters.ImageListAdapter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel.HomeCarouselHelper
import app.adapters2.CarouselAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import java.util.Locale
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments and
 * only the supplied fields differ from the defaults. Colour fields are hex strings of the kind the
 * adapters below pass to Color.parseColor. In width and height, -1 means the default size, as
 * setWidthOfView and setHeightOfView show.
 */
class HomeGridItem(
    var id: String = "",
    var action: String = "",
    val action2: String? = null,
    var promotionalData: PromotionData? = null,
    /**
     * Helps to navigate to particular feature - use one of hard coded value
     */
    var apiEnum: String = "",
    /**
     * Used to navigate again same screen - inner screen link action
     */
    var featureName: String = "",
    /**
     * Will be used to decide super or inner screen
     */
    var featureType: String = "",
    var screen_details: ScreenDetails = ScreenDetails(),
    /**
     * In case the card had to be rendered from dynamic image on line/outside images
     * Then give image in this as a url
     */
    var iconUrl: String = "",
    var isAdminRequired: String = "",
    var title: String = "",
    var updatedTitle: String = "",
    var subTitle: String = "",
    var titleTextColor: String = "#363636",
    var subTitleTextColor: String = "#CB363636",
    /**
     * value of "true","false", operator is supported"
     */
    var isDisabled: String = "false",
    var background: String = "empty",
    /**
     * New Text to show on card string shows is its not empty
     */
    var newText: String = "",
    /**
     * New Text color Hex String
     */
    var newTextColor: String? = "#FFFFFF",
    /**
     * New Text background Hex String
     */
    var newTextBackground: String? = "#fd3753",
    /**
     * Hexcode
     */
    var backgroundTintColor: String = "#fd3753",
    /**
     * Text to be shown on button if the text is not empty
     */
    var button_text: String = "",
    /**
     * Used for NORMAL api call
     */
    var api: String = "",
    /**
     * Tile with special actions should be here
     */
    var activityToLaunch: String? = "",
    /**
     * Web url to start
     */
    var webUrl: String? = "",
    var disableElevation: Boolean = true,
    /**
     * Fragment to start on dialog
     */
    var fragmentToStart: String = "",
    var fragmentCount: String = "",
    /**
     * Bundle which is needed in activity or fragment json String
     */
    var bundleJson: String = "",
    /**
     * Dialog To show
     */
    var dialogToShow: String? = "",
    /**
     * Item encourages admin to start certain active to section
     */
    var empty_tile: String? = "Empty View",
    var empty_subtitle: String? = "No data to show",
    var empty_button_text: String? = "",
    var carouselItemButtonText: String = "",
    var empty_bg_color: String = "#EDECED",
    var empty_icon: String? = "",
    var empty_screen_launch: String? = "",
    /**
     * use in carousel alone
     */
    var iconBackCenterColor: String = "#ffffff",
    /**
     * use in carousel alone
     */
    var iconBackMiddleStrokeColor: String = "#ffffff",
    /**
     * use as icon stroke color for normal card
     * use + inner stroke color in carousel
     */
    var iconBackOuterStrokeColor: String = "#ffffff",
    /**
     * use in carousel alone for inner stroke
     */
    var iconBackOuterStrokeColorSelected: String = "#ffffff",
    var offerText: String? = "",
    var eventName: String? = "",
    var removeEmpty: Boolean = false,
    var count: String = "",
    var tagCount: String = "",
    // generic field
    var newCountText: String = "New",
    // generic field
    var newCountBackgroundColor: String = "#fd3753",
    var pinlessTitle: String = "Ongoing Session",
    var pinlessName: String = "24",
    var pinlessStatus: String = "mins",
    var remainingTime2DigitCount: String = "24",
    var remainingTimeUnit: String = "mins",
    var lottie_image_url: String = "",
    var ignore: Boolean = false,
    var more_box_textColor: String? = "#0CB88F",
    var more_box_text: String? = "",
    var less_box_text: String? = "",
    var isEmptyBlock: Boolean = false,
    var lottie_repeat_count: Int = 0,
    var defaultFeatureValue: String = "true",
    val width: Int = -1,
    val height: Int = -1,
    val textColor: String = "#FFFFFF",
    val cardShadowColor: String? = "#334d4d4d",
    var gifImage: Boolean = false,
    var doubleWidthCard: Boolean = false,
    val sendEventToServer: Boolean = false,
    val entityType: String? = "APP",
) {

    // Each method is @JvmStatic so generated binding code can call it as a plain static method,
    // and each @BindingAdapter name is the XML attribute that triggers it.
    object IconBindingAdapter {
        @JvmStatic
        @BindingAdapter("bindImage")
        fun bindImage(view: View, imageUrl: String) {
            // The branch needs both substrings, so only strings containing "https" load remotely.
            // Anything else, such as "ic_bell", is treated as the name of a drawable in this
            // package.
            if (imageUrl.contains("http") && imageUrl.contains("https")) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The request is built on the application instance, so it follows the
                    // application lifecycle rather than an Activity's. CustomViewTarget ties it to
                    // the view, so a new load into the same view replaces the previous request.
                    Glide.with(DoorAppController.getInstance())
                        .load(imageUrl)
                        .centerCrop()
                        .into(object : CustomViewTarget<View, Drawable>(view) {
                            // A failed or cleared load leaves whatever background the view already
                            // had.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?,
                            ) {
                                // The result goes to the background rather than to image content,
                                // which is why any View type can use this attribute.
                                view.setBackground(resource)
                            }
                        })
                }
            } else {
                // getIdentifier returns 0 when no drawable has that name, and the check below then
                // skips the view entirely.
                val identifier = DoorAppController.getInstance().resources.getIdentifier(
                    imageUrl,
                    "drawable", DoorAppController.getInstance().packageName,
                )
                if (identifier > 0) {
                    view.setBackground(
                        ContextCompat.getDrawable(DoorAppController.getInstance(), identifier),
                    )
                    // Scale type only affects an ImageView's own content. The background set just
                    // above is applied to every view type regardless.
                    run {
                        if (view is ImageView) {
                            (view as ImageView).scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    }
                }
            }
        }

        @JvmStatic
        @BindingAdapter("tintColor")
        fun bindTintColor(view: View, backgroundTintColor: String?) {
            // Color.parseColor throws on a malformed string such as "red1". That exception is
            // caught and logged, so binding carries on and the previous tint stays.
            try {
                if (!TextUtils.isEmpty(backgroundTintColor)) {
                    ViewCompat.setBackgroundTintList(
                        view,
                        ColorStateList.valueOf(Color.parseColor(backgroundTintColor)),
                    )
                }
            } catch (exception: java.lang.Exception) {
                AppLogger.e(exception)
            }
        }

        @JvmStatic
        @BindingAdapter("total_count")
        fun bindRepeatCount(lottie_animation_view: LottieAnimationView, count: Int) {
            // A positive count sets that many repeats, and a negative one loops forever. Zero
            // leaves the view's current repeat setting untouched, so the lottie_repeat_count
            // default of 0 changes nothing.
            if (count > 0) {
                lottie_animation_view.setRepeatCount(count)
            } else if (count < 0) {
                lottie_animation_view.setRepeatCount(LottieDrawable.INFINITE)
            }
        }

        @JvmStatic
        @BindingAdapter("bindColor")
        fun bindColor(view: View, bindColor: String?) {
            // Both the emptiness check and AppUtils.isHexColor must pass before parsing, otherwise
            // the background colour is left unchanged.
            if (!TextUtils.isEmpty(bindColor) && AppUtils.isHexColor(bindColor)) {
                view.setBackgroundColor(Color.parseColor(bindColor))
            }
        }

        @JvmStatic
        @BindingAdapter("loadBackground")
        fun loadBackground(view: ImageView, model: HomeGridItem) {
            // A null childGridItem is treated as empty, the same way loadCardBackground below
            // handles the field with isNullOrEmpty.
            val childGridItem: ArrayList<HomeGridItem>? = model.screen_details.childGridItem

            // The selected outer stroke is used only when the item has at least one child grid
            // item and a non-empty tagCount. For example, three children with tagCount "2" give
            // iconBackOuterStrokeColorSelected, while three children with tagCount "" give
            // iconBackOuterStrokeColor. Centre and middle colours are the same in both branches.
            if (!childGridItem.isNullOrEmpty() && model.tagCount.isNotEmpty()) {
                view.setBackground(
                    HomeCarouselHelper().createDotsDrawable(
                        model.iconBackCenterColor,
                        model.iconBackMiddleStrokeColor,
                        model.iconBackOuterStrokeColorSelected,
                    ),
                )
            } else {
                view.setBackground(
                    HomeCarouselHelper().createDotsDrawable(
                        model.iconBackCenterColor,
                        model.iconBackMiddleStrokeColor,
                        model.iconBackOuterStrokeColor,
                    ),
                )
            }
        }

        @JvmStatic
        @BindingAdapter("loadCardBackground")
        fun loadCardBackground(view: View, model: HomeGridItem) {
            // The same selected-versus-normal rule as loadBackground is applied here, but the
            // rounded card takes only the centre and outer stroke colours. A new
            // HomeCarouselHelper is created on each bind.
            val childGridItem: ArrayList<HomeGridItem>? = model.screen_details.childGridItem
            if (!childGridItem.isNullOrEmpty() && model.tagCount.isNotEmpty()) {
                view.setBackground(
                    HomeCarouselHelper().createRoundedCardDrawable(
                        model.iconBackCenterColor,
                        model.iconBackOuterStrokeColorSelected,
                    ),
                )
            } else {
                view.setBackground(
                    HomeCarouselHelper().createRoundedCardDrawable(
                        model.iconBackCenterColor,
                        model.iconBackOuterStrokeColor,
                    ),
                )
            }
        }

        @JvmStatic
        @BindingAdapter("bindRightDrawable")
        fun bindRightDrawable(view: TextView, item: HomeGridItem?) {
            // A null item returns before anything is changed, so the view keeps its previous
            // drawable and colour.
            if (item == null) {
                return
            }

            // Locale.ROOT keeps the lowercase mapping independent of the device language. A title
            // such as "Show Less" gets the up arrow, while "View More" or any title without "less"
            // gets the down arrow.
            if (item.title.lowercase(Locale.ROOT).contains("less")) {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_top,
                    0,
                )
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_down_green,
                    0,
                )
            }

            // A null more_box_textColor falls back to the default green, and the value is trimmed
            // before validation. If validation fails, the arrow set above stays but text and tint
            // keep their previous colours.
            var hexCode = item.more_box_textColor?.trim() ?: "#0CB88F"
            if (!isValidHexColorCode(hexCode)) {
                return
            }
            if (!TextUtils.isEmpty(hexCode)) {
                view.setTextColor(Color.parseColor(hexCode))
                // compoundDrawables has four slots (left, top, right, bottom). Only the non-null
                // ones, here the right arrow, receive the same tint as the text.
                val drawable = view.compoundDrawables
                for (item: Drawable? in drawable) {
                    if (item != null) {
                        item.setTint(Color.parseColor(hexCode))
                    }
                }
            }
        }

        @JvmStatic
        @BindingAdapter("bindRecyclerViewAdapter")
        fun bindRecyclerViewAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            // setHasFixedSize tells the RecyclerView that adapter content changes do not change
            // its own size, so it can skip a full re-layout on item updates.
            view.setHasFixedSize(true)
            view.setAdapter(adapter)
        }

        @JvmStatic
        @BindingAdapter("bindLottieResource")
        fun bindLottieResource(lottie_animation_view: LottieAnimationView, resource: String) {
            // A blank string exits early. Otherwise the same "https" rule as bindImage decides
            // between a network load and a raw resource name.
            if (resource.isBlank()) {
                return
            }
            if (resource.contains("http") && resource.contains("https")) {
                if (resource.contains("http") || resource.contains("https")) {
                    // A running animation is not replaced on rebind. Loading is asynchronous: the
                    // listener applies the composition when ready, and a failure is only logged.
                    if (!lottie_animation_view.isAnimating()) {
                        LottieCompositionFactory.fromUrl(
                            lottie_animation_view.context,
                            resource,
                        )?.addListener { composition ->
                            lottie_animation_view.setComposition(composition)
                        }
                            ?.addFailureListener { e ->
                                AppLogger.e(e)
                            }
                    }
                }
            } else {
                // getIdentifier looks in the raw folder and returns 0 for an unknown name, and the
                // check below then skips loading.
                val identifier = lottie_animation_view.context.resources.getIdentifier(
                    resource,
                    "raw", lottie_animation_view.context.packageName,
                )
                if (identifier > 0) {
                    if (!lottie_animation_view.isAnimating()) {
                        LottieCompositionFactory.fromRawRes(
                            lottie_animation_view.context,
                            identifier,
                        )?.addListener { composition ->
                            lottie_animation_view.setComposition(composition)
                        }
                            ?.addFailureListener { e ->
                                AppLogger.e(e)
                            }
                    }
                }
            }
        }

        @JvmStatic
        @BindingAdapter("rvForumImages")
        fun setRecyclerView(recyclerView: RecyclerView, model: ForumQuestionModel) {
            // Nothing happens when imageUrlList is null. Otherwise Gson parses it as a JSON array
            // of strings, and malformed JSON makes fromJson throw out of this adapter.
            if (model.imageUrlList != null) {
                // The anonymous TypeToken subclass keeps the generic List type that erasure would
                // otherwise drop, so Gson knows to build strings.
                val itemType: Type =
                    object : TypeToken<List<String?>?>() {}.type
                val imageUrlList: List<String> =
                    Gson().fromJson<List<String>>(model.imageUrlList, itemType)
                var adapter = ImageListAdapter(imageUrlList, recyclerView.context)
                // Each bind installs a new horizontal layout manager and a new ImageListAdapter
                // built from the parsed list. The notify call afterwards asks for a full redraw.
                recyclerView.setLayoutManager(
                    LinearLayoutManager(
                        recyclerView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false,
                    ),
                )
                recyclerView.setNestedScrollingEnabled(true)
                recyclerView.setAdapter(adapter)
                recyclerView.getAdapter()?.notifyDataSetChanged()
            }
        }

        @JvmStatic
        @BindingAdapter("cardShadowColor")
        fun setCardShadowColor(view: View?, cardShadowColor: String?) {
            // A null view, a blank colour or a value failing isValidHexColorCode leaves the shadow
            // as it is. The colour is trimmed before parsing.
            if (view == null || cardShadowColor.isNullOrBlank()) {
                return
            }

            if (!isValidHexColorCode(cardShadowColor)) {
                return
            }

            // setOutlineSpotShadowColor exists only from API 28 (Android P), so older devices keep
            // the default shadow colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.setOutlineSpotShadowColor(Color.parseColor(cardShadowColor.trim()))
            }
        }

        @JvmStatic
        @BindingAdapter("setCardWidth")
        fun setWidthOfView(view: View?, width: Int?) {
            // Values of -2 or less leave the layout untouched. Null or -1 uses
            // AppUtils.getHomeCardWidth in dp, and any other value, zero included, is converted
            // from dp. For example, 120 becomes dpToPx(120) truncated to an Int.
            if (view == null || width != null && width <= -2) {
                return
            }
            val layoutParams = view.layoutParams
            layoutParams.width =
                (if (width == null || width == -1) DoorUtilities.dpToPx(AppUtils.getHomeCardWidth()) else DoorUtilities.dpToPx(
                    width,
                )).toInt()
            // Reassigning layoutParams through the setter makes the view request a new layout.
            // Changing the field alone would not.
            view.layoutParams = layoutParams
        }

        @JvmStatic
        @BindingAdapter("setCardHeight")
        fun setHeightOfView(view: View?, height: Int?) {
            // The same sentinel rules as setWidthOfView apply. Null or -1 gives MATCH_PARENT
            // instead of a computed size, and a value such as 80 becomes dpToPx(80) truncated to
            // an Int.
            if (view == null || height != null && height <= -2) {
                return
            }

            val layoutParams = view.layoutParams
            layoutParams.height =
                if (height == null || height == -1) (LinearLayout.LayoutParams.MATCH_PARENT) else DoorUtilities.dpToPx(
                    height,
                ).toInt()
            view.layoutParams = layoutParams
        }

        @JvmStatic
        @BindingAdapter("set_vertical_visibility")
        fun setViewVisibility(view: View?, invisible: Boolean = false) {
            if (view == null) {
                return
            }
            if (invisible) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
            }
        }


        @JvmStatic
        @BindingAdapter("items")
        fun setRecyclerViewItems(
            recyclerView: RecyclerView,
            items: List<CarouselItemDomainModel>?,
        ) {
            // An existing CarouselAdapter is reused, and only its data is replaced. The vertical
            // layout manager and a new adapter are installed only when the RecyclerView has no
            // adapter of that type. A null list is treated as empty in both paths.
            var adapter = recyclerView.adapter as? CarouselAdapter
            if (adapter == null) {
                adapter = CarouselAdapter(items ?: emptyList())
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = adapter
            }
            adapter.setData(items ?: emptyList())
        }

        @JvmStatic
        @BindingAdapter("glideImage")
        fun glideImage(view: ImageView, imageUrl: String) {
            // An empty string loads nothing. There is no URL check, so any string is handed to
            // Glide as the model.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(DoorAppController.getInstance())
                    .load(imageUrl)
                    .into(object : CustomViewTarget<View, Drawable>(view) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            // FIT_XY is set only once the image arrives, and it stretches the
                            // drawable to the view bounds without keeping the aspect ratio.
                            view.setImageDrawable(resource)
                            view.scaleType = ImageView.ScaleType.FIT_XY
                        }
                    })
            }
        }

        private fun setBackground(view: View, drawable: Drawable) {
            // The background assignment is queued on the main thread through a fresh coroutine
            // scope, so it runs after the caller returns rather than inline.
            CoroutineScope(Dispatchers.Main).launch {
                view.setBackground(drawable)
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["imageIcon", "isVector"], requireAll = false)
        fun loadImage(imageView: ImageView, imageIcon: String?, isVector: Boolean = false) {
            if (imageIcon == null) return

            // The tag is set before any branch, so even resource-name and keyword icons are tagged
            // with their source string.
            imageView.tag = imageIcon // To track which item this belongs to! MOST IMPORTANT!

            // Branch order matters. Any string containing "svg" goes to Glide with default
            // options. Other http or https strings are checked against keywords and then loaded
            // with custom options. Non-URL strings go to loadGifImage when isVector is true, and
            // are otherwise treated as drawable names.
            if (!TextUtils.isEmpty(imageIcon) && imageIcon.contains("svg")) {
                Glide.with(DoorAppController.getInstance()).load(imageIcon).into(imageView)
            } else if (!TextUtils.isEmpty(imageIcon) && (imageIcon.contains("https") || imageIcon.contains("http")) && !imageIcon.contains(
                    "svg",
                )
            ) {
                // A URL matching one of the keywords below is shown from a bundled drawable
                // instead of being fetched. The first two keywords match case-sensitively, the
                // next two ignore case, and the last one maps "ic_new_hood_explore" to the
                // drawable "ic_new_nbhood_explore".
                if (imageIcon.contains("mygate")) {
                    imageView.setImageResource(
                        imageView.context.resources.getIdentifier(
                            "ic_new_gate_updates",
                            "drawable",
                            imageView.context.packageName,
                        ),
                    )
                } else if (imageIcon.contains("mysociety")) {
                    imageView.setImageResource(
                        imageView.context.resources.getIdentifier(
                            "ic_new_my_society",
                            "drawable",
                            imageView.context.packageName,
                        ),
                    )
                } else if (imageIcon.contains("ic_new_home_services", true)) {
                    imageView.setImageResource(
                        imageView.context.resources.getIdentifier(
                            "ic_new_home_services",
                            "drawable",
                            imageView.context.packageName,
                        ),
                    )
                } else if (imageIcon.contains("ic_new_amenities", true)) {
                    imageView.setImageResource(
                        imageView.context.resources.getIdentifier(
                            "ic_new_amenities",
                            "drawable",
                            imageView.context.packageName,
                        ),
                    )
                } else if (imageIcon.contains("ic_new_hood_explore")) {
                    imageView.setImageResource(
                        imageView.context.resources.getIdentifier(
                            "ic_new_nbhood_explore",
                            "drawable",
                            imageView.context.packageName,
                        ),
                    )
                } else {
                    // DiskCacheStrategy.ALL caches both the fetched data and the decoded result.
                    // Results are encoded as PNG, requests get immediate priority, and there is no
                    // fade or transform. AT_LEAST downsampling keeps the decoded image no smaller
                    // than the target view.
                    Glide.with(DoorAppController.getInstance())
                        .load(imageIcon)
                        .apply(
                            RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.IMMEDIATE)
                                .dontAnimate()
                                .dontTransform()
                                .encodeFormat(Bitmap.CompressFormat.PNG)
                                .downsample(DownsampleStrategy.AT_LEAST),
                        ).into(imageView)
                }
            } else if (isVector) {
                // TextUtils.isEmpty only rejects "", so a whitespace-only string is caught here
                // before reaching loadGifImage.
                if (imageIcon.isBlank()) {
                    return
                }

                loadGifImage(imageIcon, imageView)
            } else if (!TextUtils.isEmpty(imageIcon)) {
                // An unknown name yields 0 from getIdentifier, and that value is passed to
                // setImageResource as it is.
                val identifier = imageView.context.resources.getIdentifier(
                    imageIcon,
                    "drawable",
                    imageView.context.packageName,
                )
                imageView.setImageResource(identifier)
            }
        }
    }
}
