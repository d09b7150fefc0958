package app.carousel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.homemenu.HomeMenuDialogFragment
import app.listeners.HandleGridClick
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.activities.HybridDeeplinkActivity
import com.app.nobrokerhood.fragments.SuperDialogFragment
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.app.nobrokerhood.models.CarouselItemModel
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CarouselData
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.GenericEpoxyCarouselData
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonArray
import java.text.SimpleDateFormat
import java.util.Locale

class HomeCarouselHelper {
    private val datePattern = "MMM dd"
    private val dateFormat = SimpleDateFormat(datePattern, Locale.ENGLISH)

    /**
     * Reads the header, additional data and prop from the first prop only, and falls back to a
     * default-constructed object at each level. A null data argument therefore yields a model
     * built entirely from defaults with emptyState false.
     */
    private fun toDomainModel(data: CarouselData?): CarouselItemDomainModel {
        return CarouselItemDomainModel(
            data?.carouselCardUiData ?: CardUiData(),
            data?.props?.firstOrNull()?.additionalData ?: CarouselItemModel(),
            data?.leftHeaderData ?: TitleData(),
            data?.props?.firstOrNull()?.rightHeaderData ?: TitleData(),
            data?.props?.getOrNull(0) ?: Prop(),
            data?.emptyState ?: false,
        )
    }
    /**
     * The constant names match the event strings that getAndroidClickTarget and
     * getHybridClickTarget compare against.
     */
    enum class CarouselClickType {
        LEFT_HEADER_TITLE_CLICK,
        RIGHT_HEADER_TITLE_CLICK,
        CONTENT_BUTTON_CLICK,
        FOOTER_BUTTON_CLICK,
        FOOTER_LABEL_CLICK,
        CONTENT_MEDIA_CLICK
    }


    companion object DrawableFactory {
        /**
         * Multiplies by the screen density, so 600 dp at density 2.0 gives 1200 px.
         */
        private fun dpToPx(context: Context, dp: Float): Float {
            return dp * context.resources.displayMetrics.density
        }

        fun createRectDrawable(rectColor: String): Drawable {
            val shape = ShapeDrawable(RectShape())

            // If parseColor rejects the string, the fixed fallback color is used instead, so a bad
            // server value never throws from here.
            val color = try {
                Color.parseColor(rectColor)
            } catch (e: Exception) {
                Color.parseColor("#151515") // fallback
            }

            shape.paint.color = color
            shape.paint.style = Paint.Style.FILL
            shape.paint.isAntiAlias = true

            return shape
        }

        fun createGradientCircle(
            context: Context,
            circleStartColor: String,
            circleEndColor: String,
            offsetX: Float,
            offsetY: Float
        ): GradientDrawable {

            return GradientDrawable().apply {
                gradientType = GradientDrawable.RADIAL_GRADIENT
                orientation = GradientDrawable.Orientation.TL_BR

                // The third, fully transparent stop makes the circle fade out toward its radius.
                // If either input color fails to parse, the whole array is replaced, not just the
                // bad entry.
                colors = try {
                    intArrayOf(
                        Color.parseColor(circleStartColor),
                        Color.parseColor(circleEndColor),
                        Color.parseColor("#00FFFFFF")
                    )
                } catch (e: Exception) {
                    // fallback to default colors
                    intArrayOf(
                        Color.parseColor("#33FFFFFF"),
                        Color.parseColor("#00FFFFFF"),
                        Color.parseColor("#00FFFFFF")
                    )
                }

                // Radius is in pixels, so it is converted from dp to keep the circle the same
                // physical size across densities.
                gradientRadius = dpToPx(context, 600f)

                // GradientDrawable treats these as fractions of the drawable bounds, where 0.5 is
                // the middle, not as pixel offsets.
                setGradientCenter(offsetX, offsetY)
            }
        }

    }

    /**
     * Picks the action for the clicked region and returns its androidAction, ga and extraParams. A
     * null or unrecognised event name falls through to the content button action. If the chosen
     * action object is null, all three values are null.
     */
    fun getAndroidClickTarget(
        eventType: String?,
        itemData: CarouselItemDomainModel
    ): Triple<String?, String?, JsonArray?> {
        return when (eventType) {

            "FOOTER_LABEL_CLICK" -> {
                val action = itemData.contentData.contentFooter?.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }

            "FOOTER_BUTTON_CLICK" -> {
                val action = itemData.contentData.contentFooterButton?.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }

            "CONTENT_MEDIA_CLICK" -> {
                val action = itemData.contentData.contentMedia?.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }

            "LEFT_HEADER_TITLE_CLICK" -> {
                // Unlike the other branches, the left header label is read straight off the domain
                // model rather than through contentData.
                val action = itemData.leftHeaderLabel.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }

            "RIGHT_HEADER_TITLE_CLICK" -> {
                val action = itemData.contentData.rightHeaderData?.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }

            "CONTENT_BUTTON_CLICK" -> {
                val action = itemData.contentData.contentButton?.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }

            else -> {
                val action = itemData.contentData.contentButton?.action
                Triple(action?.androidAction, action?.ga, action?.extraParams)
            }
        }
    }


    /**
     * LayerDrawable draws its layers in array order, so the center fill is painted first and the 9
     * px ring and 1 px outer ring sit on top. Every layer takes the full bounds, so the 10x10
     * sizes only set the intrinsic size. Color.parseColor has no fallback here, so an unparseable
     * color throws.
     */
    fun createDotsDrawable(centerColor: String, middleStrokeColor: String, outerStrokeColor: String): LayerDrawable {

        // --------- CENTER DOT ----------
        val centerDot = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ColorStateList.valueOf(Color.parseColor(centerColor)))
            setSize(10, 10)   // center dot size
        }

        // --------- MIDDLE STROKE (ring) ----------
        val middleStroke = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(9, ColorStateList.valueOf(Color.parseColor(middleStrokeColor)))
            setSize(10, 10) // same as centerDot
        }

        // --------- OUTER STROKE (ring) ----------
        val outerStroke = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(1, ColorStateList.valueOf(Color.parseColor(outerStrokeColor)))
            setSize(10, 10) // same size
        }

        // Combine everything
        return LayerDrawable(arrayOf(centerDot, middleStroke, outerStroke))
    }

    /**
     * Same layering as createDotsDrawable, with rounded rectangles. The middle layer has no fill
     * or stroke and so draws nothing. Only the outer layer adds a 3 px border. An unparseable
     * color string throws.
     */
    fun createRoundedCardDrawable(
        centerColor: String,
        outerStrokeColor: String
    ): LayerDrawable {

        // CENTER (filled)
        val centerDot = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The 14 value goes through DoorUtilities.dpToPx so the corner radius scales with
            // density. Each layer repeats it so the fill and border curves line up.
            cornerRadius = DoorUtilities.dpToPx(14).toFloat()
            setColor(ColorStateList.valueOf(Color.parseColor(centerColor)))
            setSize(10, 10)
        }

        // MIDDLE (no stroke)
        val middleStroke = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = DoorUtilities.dpToPx(14).toFloat()
            setSize(10, 10)
        }

        // OUTER (stroke + stroke color)
        val outerStroke = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = DoorUtilities.dpToPx(14).toFloat()
            setStroke(3, ColorStateList.valueOf(Color.parseColor(outerStrokeColor)))
            setSize(10, 10)
        }

        return LayerDrawable(arrayOf(centerDot, middleStroke, outerStroke))
    }

    /**
     * Mirrors getAndroidClickTarget branch for branch, but returns hybridUrl in place of
     * androidAction. A change to one mapping normally needs the same change in the other.
     */
    fun getHybridClickTarget(
        eventType: String?,
        itemData: CarouselItemDomainModel
    ): Triple<String?, String?, JsonArray?> {

        return when (eventType) {

            "FOOTER_LABEL_CLICK" -> {
                val action = itemData.contentData.contentFooter?.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }

            "FOOTER_BUTTON_CLICK" -> {
                val action = itemData.contentData.contentFooterButton?.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }

            "CONTENT_MEDIA_CLICK" -> {
                val action = itemData.contentData.contentMedia?.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }

            "LEFT_HEADER_TITLE_CLICK" -> {
                val action = itemData.leftHeaderLabel.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }

            "RIGHT_HEADER_TITLE_CLICK" -> {
                val action = itemData.contentData.rightHeaderData?.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }

            "CONTENT_BUTTON_CLICK" -> {
                val action = itemData.contentData.contentButton?.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }

            else -> {
                val action = itemData.contentData.contentButton?.action
                Triple(action?.hybridUrl, action?.ga, action?.extraParams)
            }
        }
    }

    /**
     * Maps GenericEpoxyCarouselData → List<CarouselItemDomainModelWrapper?>.
     * Entries whose first item has no props map to null.
     */
    fun toCarouselItemWrappers(data: GenericEpoxyCarouselData?): List<CarouselItemDomainModelWrapper?> {
        // A null container maps to an empty list, not to null.
        if (data == null) return emptyList()

        // Any exception thrown during mapping is logged and turns the whole result into an empty
        // list, so one malformed entry drops every carousel.
        return runCatching {
            data.data
                ?.filter { !it.data.isNullOrEmpty() }
                ?.map {
                    val isListTemplate = it.carouselType == "LIST_CARD_TEMPLATE"
                    // Template types keep every item. For example, a LIST_CARD_TEMPLATE entry with
                    // three data items, whose first item has props, yields one wrapper whose first
                    // model is built from item 0 and whose list holds all three models.
                    if (isListTemplate || it.carouselType == "LIST_CARD_EMPTY_TEMPLATE" || it.carouselType == "MULTI_TAB_TEMPLATE") {
                        val data = it.data?.getOrNull(0)?.props

                        if (data != null && data.isNotEmpty()) {
                            val titles = it.data?.map { carouselData -> toDomainModel(carouselData) }

                            return@map CarouselItemDomainModelWrapper(
                                titles?.first(),
                                it.carouselType ?: "",
                                it.viewEvent ?: "",
                                titles
                            )
                        }
                    }

                    // Never true after the filter above, but it keeps the code below from indexing
                    // an empty list.
                    if (it.data.isNullOrEmpty()) {
                        return@map null
                    }

                    // Reached by non-template types and by templates whose first item has no
                    // props. Such templates return null here, just like other types lacking props,
                    // so the result list keeps a null in that position.
                    val data = it.data?.getOrNull(0)?.props
                    if (data == null || data.isEmpty()) {
                        return@map null
                    }

                    // Non-template carousels use only the first data item; the other items are
                    // ignored and no model list is passed.
                    CarouselItemDomainModelWrapper(
                        toDomainModel(it.data?.getOrNull(0)),
                        it.carouselType ?: "",
                        it.viewEvent ?: ""
                    )
                }
                ?: emptyList()
        }.getOrElse {
            AppLogger.e(it)
            emptyList()
        }
    }

    /**
     * Opens the grid dialog with the given title and click callback.
     */
    fun showHomeDialog(title: String, activity: BaseActivity, handleGridClick: HandleGridClick) {
        // The callback is set directly on the fragment instance, while the title travels in the
        // arguments bundle under the key "title".
        val dialog = HomeGridDialogFragment()
        dialog.setHandleGridClick(handleGridClick)
        val args = Bundle()
        args.putString("title", title)
        dialog.arguments = args
        dialog.show(activity.supportFragmentManager, "ShowHomeDialog")
    }

    /**
     * Shows the web page at url in a dialog.
     */
    fun showDialog(url: String, fragmentManager: FragmentManager) {
        HybridPageDialogFragment.newInstance(url).show(fragmentManager, "HybridPageDialog")
    }

    /**
     * Opens the home-menu dialog.
     */
    fun showHomeMenuDialog(activity: BaseActivity) {
        val dialog = HomeMenuDialogFragment()
        dialog.show(activity.supportFragmentManager, "ShowHomeMenuDialog")
    }

    /**
     * Opens a URL either in the hybrid deeplink screen or through [AppUtils].
     */
    fun openUrl(url: String, activity: Activity) {
        // Plain substring test, so the flag matches anywhere in the URL. For example,
        // "…?a=1&openInHybrid=true" opens the hybrid screen.
        if (url.contains("openInHybrid=true")) {
            HybridDeeplinkActivity.open(activity, url)
        } else {
            DoorUtilities.getInstance().openUrlInChrome(activity, 1436, url)
        }
    }

    /**
     * Launches a feature through [AppUtils].
     */
    fun launchFeature(context: Context, className: String?, featureName: String?, bundleKey: String? = null, bundleValue: String? = null, bundleKey2: String? = null) {
        // Only ClassNotFoundException is caught and logged; any other exception from
        // launchActivity reaches the caller.
        try {
            DoorUtilities.getInstance().launchActivity(context, className, featureName, bundleKey, bundleValue, bundleKey2)
        } catch (e: ClassNotFoundException) {
            AppLogger.e(e)
        }
    }

    /**
     * Resolves an activity class by fully-qualified name and starts it directly.
     */
    fun startActivityByName(className: String?, context: Context) {
        try {
            // A null className makes the !! throw NullPointerException, which is not caught. An
            // unknown class name is logged and nothing starts.
            val clazz = Class.forName(className!!)
            context.startActivity(Intent(context, clazz))
        } catch (e: ClassNotFoundException) {
            AppLogger.e(e)
        }
    }

    /**
     * Resolves a DialogFragment or BottomSheetDialogFragment by class name and shows it.
     */
    fun showDialogByName(dialogToShow: String?, fragmentManager: FragmentManager) {
        try {
            val clazz = Class.forName(dialogToShow!!)
            // Instantiates through the no-argument constructor. A class that is neither a
            // SuperDialogFragment nor a BottomSheetDialogFragment is created but never shown.
            // Instantiation failures other than ClassNotFoundException are not caught here.
            when (val obj = clazz.newInstance()) {
                is SuperDialogFragment -> obj.show(fragmentManager, "dialogFragment")
                is BottomSheetDialogFragment -> obj.show(fragmentManager, "bottomSheet")
            }
        } catch (e: ClassNotFoundException) {
            AppLogger.e(e)
        }
    }
}
