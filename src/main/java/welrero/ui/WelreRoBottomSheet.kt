/*
 * Shows one PromotionData as a bottom sheet dialog: it loads thumbnail, banner and card-background
 * images through Glide, binds three styled HTML texts, sets up the first call-to-action button and
 * an optional close button. onCreateDialog hooks a show listener, onCreateView inflates the
 * binding, and onViewCreated loads typefaces before the images, CTA, texts and click listeners
 * that depend on them. When the dialog appears, onSheetShown sizes the content and expands the
 * sheet. Taps send a "Jacket" tracking event and open a deeplink through DeeplinkRouter; closing
 * or cancelling notifies the optional listener.
 */
package welrero.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import app.databinding.ActionCardBinding
import app.deeplink2.DeeplinkRouter
import app.util2.AppLogger
import app.util2.DoorUtilities

import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/*
  Images are downloaded from the given URLs using Glide.
*/
class WelreRoBottomSheet(response: PromotionData) :
    BottomSheetDialogFragment() {
    /**
     * The fragment framework recreates fragments through this no-argument constructor, so a
     * recreated sheet holds an empty PromotionData; that is why onViewCreated dismisses when saved
     * state exists.
     */
    constructor() : this(PromotionData())

    /**
     * Callback for the host, fired once when the user closes the sheet, either with the close
     * button or by cancelling it.
     */
    interface WelreRoEventListener {
        fun onNudgeCloseEvent()
    }

    /**
     * Glide target that sets the loaded drawable as the view's background rather than an image
     * source, so it also works for a plain layout such as the card container; the view is made
     * visible only once the image arrives.
     */
    class WelreRoImageTarget(private val imageLayout: View, private val imageHeight: Int) :
        CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            imageLayout.visibility = View.VISIBLE
            val layoutParams: ViewGroup.LayoutParams = imageLayout.layoutParams
            // Zero keeps the height from the layout and is what the thumbnail and card background
            // pass; the banner passes its heightInDp, which DoorUtilities.dpToPx converts to
            // pixels.
            if (imageHeight != 0) {
                layoutParams.height = DoorUtilities.dpToPx(imageHeight).toInt()
                imageLayout.layoutParams = layoutParams
            }
            val drawable: Drawable = resource
            imageLayout.background = drawable
        }
    }

    /**
     * Kept only in this field and not in the arguments bundle, so it does not survive fragment
     * recreation.
     */
    private val promotionData: PromotionData = response

    /**
     * Assigned in onCreateView; every method below that touches it must run after that, or the
     * lateinit access throws.
     */
    private lateinit var binding: ActionCardBinding

    /**
     * Filled by loadTypefaces; since loadTypeface never returns null, the null checks in
     * applyFontStyle only matter before loading has happened.
     */
    private var regularTypeface: Typeface? = null
    private var lightTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null
    private var semiboldTypeface: Typeface? = null

    /**
     * Optional and set only through setEventListener; a recreated sheet starts with none.
     */
    private var eventListener: WelreRoEventListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setWindowAnimations(R.style.NoAnimationDialog)

        // Sheet sizing and expansion wait until the dialog is shown, when the fragment view sits
        // inside the sheet container.
        dialog.setOnShowListener { di -> onSheetShown(di) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the dialog attaches the root itself.
        binding = ActionCardBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the fragment manager restored has neither its promotion nor its listener,
        // so it closes.
        if (savedInstanceState != null) return dismiss()
        // Must run before setupCta and bindTexts, because applyFontStyle reads these typefaces.
        loadTypefaces()

        // Thumbnail Image
        promotionData.genericContent?.thumbnailIcon?.imageUrl?.let {
            loadImage(it, binding.iconImage, 0)
        }

        // Banner Image
        promotionData.genericContent?.bannerImageDetails?.let {
            // The banner loads only when a height is given; without heightInDp it is skipped
            // entirely, leaving the image view in its layout state.
            it.heightInDp?.also { height ->
                loadImage(it.imageUrl ?: "", binding.avatarImage, height.toInt())
            }
        }

        // Card Background Image
        promotionData.genericContent?.cardBackground?.imageUrl?.let {
            // The background image goes onto the container itself, so the texts and buttons inside
            // it draw on top.
            loadImage(it, binding.containerLayout, 0)
        }

        setupCta()
        bindTexts()
        initClickListeners()
    }

    /**
     * The fragment root's parent is the sheet container that owns the BottomSheetBehavior, so the
     * behavior and background are taken from the parent rather than the root.
     */
    private fun onSheetShown(di: DialogInterface?) {
        val bottomSheetInternal = view
        val parent = bottomSheetInternal?.parent
        val bottomSheet = parent as? View

        val contentLayout = bottomSheetInternal?.findViewById<ConstraintLayout>(R.id.content_layout)

        contentLayout?.visibility = View.VISIBLE

        val responsiveLayout =
            bottomSheetInternal?.findViewById<View>(R.id.responsive_layout_parent)

        // Height factor defaults to 0.5 and fixed height to 0 when visDetails or its fields are
        // absent.
        DoorUtilities.setViewHeight(
            responsiveLayout, context as Activity?,
            promotionData.visDetails?.hfact ?: 0.5f,
            promotionData.visDetails?.heightInDp ?: 0
        )

        // The safe cast skips the behavior steps when there is no parent view;
        // BottomSheetBehavior.from throws if the view has no such behavior.
        val bottomSheetBehavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        // With collapsing skipped and the state set to expanded, the sheet opens fully and a
        // downward swipe hides it instead of leaving it half open.
        bottomSheetBehavior?.setSkipCollapsed(true)
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Transparent container lets the card's own shape and rounded image corners show.
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Acts only when the card background has a landingUrl; the event action is the ea value plus
     * "_clicked", so a null ea gives "image_clicked". The host activity must be a SuperActivity
     * for the cast to succeed.
     */
    private fun onCardBackgroundClicked(view: View) {
        promotionData.genericContent?.cardBackground?.let {
            val landingUrl = it.landingUrl
            landingUrl?.let { deeplink ->
                val ea = it.ea
                DoorUtilities.getInstance().sendEvent(
                    "Jacket",
                    promotionData.jid,
                    "clicked",
                    (ea ?: "image") + "_clicked", "", HashMap()
                )

                DeeplinkRouter(
                    activity as SuperActivity, deeplink,
                    Intent()
                ).handleDeeplink()
            } ?: Unit
        }
    }

    /**
     * Same flow as the card background, driven by the thumbnail's landingUrl and ea.
     */
    private fun onThumbnailClicked(view: View) {
        promotionData.genericContent?.thumbnailIcon?.let {
            val landingUrl = it.landingUrl
            landingUrl?.let { deeplink ->
                val ea = it.ea
                DoorUtilities.getInstance().sendEvent(
                    "Jacket",
                    promotionData.jid,
                    "clicked",
                    (ea ?: "image") + "_clicked", "", HashMap()
                )

                DeeplinkRouter(
                    activity as SuperActivity, deeplink,
                    Intent()
                ).handleDeeplink()
            } ?: Unit
        }
    }

    private fun setupCta() {
        // takeIf turns an empty list into null, so empty and missing CTA lists both hide the
        // button; only the first entry is ever used.
        val ctaList = promotionData.genericContent?.cta?.takeIf { it.isNotEmpty() }
        val firstCta = ctaList?.get(0)

        if (firstCta?.text?.value != null) {
            binding.actionButton.visibility = View.VISIBLE
            // Defaults when fields are missing: size 14, white background, white text, regular
            // font and an empty tracking name.
            setupCtaButton(
                button = binding.actionButton,
                text = firstCta.text?.value ?: "",
                textSize = firstCta.text?.size?.toFloat() ?: 14f,
                backgroundColor = firstCta.backgroundColor ?: "#FFFFFF",
                deeplink = firstCta.deeplink ?: "",
                textColor = firstCta.text?.color ?: "#FFFFFF",
                fontStyle = firstCta.text?.fontStyle ?: "regular",
                ea = firstCta.trackingContext?.ea ?: ""
            )
        } else {
            binding.actionButton.visibility = View.GONE
        }

        // A null hasClsBtn counts as false, hiding the close button.
        if (promotionData.visDetails?.hasClsBtn == true) {
            binding.closeButton.visibility = View.VISIBLE
        } else {
            binding.closeButton.visibility = View.GONE
        }
    }

    private fun setupCtaButton(
        button: AppCompatButton,
        text: String,
        textSize: Float,
        backgroundColor: String?,
        deeplink: String,
        textColor: String?,
        fontStyle: String,
        ea: String,
    ) {
        button.textSize = textSize
        button.text = text

        // Empty color strings leave the button's own tint; Color.parseColor accepts forms such as
        // "#RRGGBB" and throws on unrecognised text.
        backgroundColor?.let {
            if (it.isNotEmpty()) {
                button.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it))
            }
        }

        button.setOnClickListener {
            onCtaClicked(ea, deeplink, it)
        }

        textColor?.let {
            if (it.isNotEmpty()) {
                button.setTextColor(Color.parseColor(it))
            }
        }


        // Passing the button as buttonView makes it the target even though textView is null.
        applyFontStyle(null, fontStyle, button)
    }

    private fun onCtaClicked(ea: String, deeplink: String, view: View) {
        // Tracking happens only for a non-empty ea; for ea "buy" it logs "buy" and sends the
        // action "buy_clicked". The deeplink is routed either way.
        if (!TextUtils.isEmpty(ea)) {
            DoorUtilities.getInstance().logEventName(ea)
            DoorUtilities.getInstance().sendEvent(
                "Jacket",
                promotionData.jid,
                "clicked",
                "${ea}_clicked", "", HashMap()
            )
        }

        DeeplinkRouter(
            activity as SuperActivity, deeplink,
            Intent()
        ).handleDeeplink()
    }

    /**
     * Banner, thumbnail and card taps do nothing when their item has no landingUrl.
     */
    private fun initClickListeners() {
        binding.avatarImage.setOnClickListener { onBannerClicked(it) }  // Banner image
        binding.iconImage.setOnClickListener { onThumbnailClicked(it) }  // Thumbnail image

        binding.containerLayout.setOnClickListener { onCardBackgroundClicked(it) }
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        // dismiss does not pass through onCancel, so the listener is notified once here.
        eventListener?.onNudgeCloseEvent()
        dismiss()
    }

    private fun onBannerClicked(view: View) {
        promotionData.genericContent?.bannerImageDetails?.let {
            val landingUrl = it.landingUrl
            landingUrl?.let { deeplink ->
                val ea = it.ea
                DoorUtilities.getInstance().sendEvent(
                    "Jacket",
                    promotionData.jid,
                    "clicked",
                    (ea ?: "image") + "_clicked", "", HashMap()
                )
                DeeplinkRouter(
                    activity as SuperActivity,
                    deeplink,
                    Intent()
                ).handleDeeplink()
            } ?: Unit
        }
    }

    /**
     * Runs when the dialog is cancelled, such as by back press or an outside tap, giving the
     * listener the same signal as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventListener?.onNudgeCloseEvent()
    }

    /**
     * Each of the three blocks parses HTML, applies its size (default 14), a font only when
     * fontStyle is given, and its color; the title goes into priceText and the promotional text
     * into titleText.
     */
    private fun bindTexts() {
        // Title Text
        binding.priceText.text = Html.fromHtml(promotionData.genericContent?.title?.value)
        binding.priceText.textSize = promotionData.genericContent?.title?.size?.toFloat() ?: 14f
        promotionData.genericContent?.title?.fontStyle?.let { applyFontStyle(binding.priceText, it, null) }
        binding.priceText.setTextColor(Color.parseColor(promotionData.genericContent?.title?.color))
        // Subtitle Text
        binding.subtitleText.text = Html.fromHtml(promotionData.genericContent?.subtitle?.value)
        binding.subtitleText.textSize = promotionData.genericContent?.subtitle?.size?.toFloat() ?: 14f
        promotionData.genericContent?.subtitle?.fontStyle?.let { applyFontStyle(binding.subtitleText, it, null) }
        binding.subtitleText.setTextColor(Color.parseColor(promotionData.genericContent?.subtitle?.color))
        // Promotional Text
        binding.titleText.text = Html.fromHtml(promotionData.genericContent?.promotionalText?.value)
        binding.titleText.textSize =
            promotionData.genericContent?.promotionalText?.size?.toFloat() ?: 14f
        promotionData.genericContent?.promotionalText?.fontStyle?.let {
            applyFontStyle(binding.titleText, it, null)
        }
        binding.titleText.setTextColor(Color.parseColor(promotionData.genericContent?.promotionalText?.color))
    }

    private fun loadTypefaces() {
        boldTypeface = loadTypeface("bold")
        lightTypeface = loadTypeface("light")
        regularTypeface = loadTypeface("regular")
        semiboldTypeface = loadTypeface("semibold")
    }

    // A style whose typeface is missing falls back to the regular typeface
    private fun applyFontStyle(
        textView: TextView?,
        fontStyle: String,
        buttonView: AppCompatButton?
    ) {
        // When both views are given the button wins; matching ignores case, so "Bold" and "bold"
        // both pick the bold face, and unknown styles such as "italic" get the regular face.
        val targetView = buttonView ?: textView

        when {
            fontStyle.equals("BOLD", ignoreCase = true) && boldTypeface != null -> {
                targetView?.setTypeface(boldTypeface, Typeface.BOLD)
            }

            fontStyle.equals("SEMIBOLD", ignoreCase = true) && semiboldTypeface != null -> {
                // Semibold is set with the BOLD style flag, so the TextView may add synthetic
                // bolding when the face itself is not marked bold.
                targetView?.setTypeface(semiboldTypeface, Typeface.BOLD)
            }

            fontStyle.equals("LIGHT", ignoreCase = true) && lightTypeface != null -> {
                targetView?.setTypeface(lightTypeface, Typeface.NORMAL)
            }

            else -> {
                regularTypeface?.let {
                    targetView?.setTypeface(it, Typeface.NORMAL)
                }
            }
        }
    }

    private fun loadTypeface(style: String): Typeface? {
        var typeface: Typeface? = null
        try {
            // Maps the style name to a Montserrat font resource; any name other than bold,
            // semibold or light falls to regular.
            typeface = when (style) {
                "bold" -> ResourcesCompat.getFont(
                    DoorAppController.appContext(),
                    R.font.montserrat_bold
                )

                "semibold" -> ResourcesCompat.getFont(
                    DoorAppController.appContext(),
                    R.font.montserrat_semibold
                )

                "light" -> ResourcesCompat.getFont(
                    DoorAppController.appContext(),
                    R.font.montserrat_light
                )

                else -> ResourcesCompat.getFont(
                    DoorAppController.appContext(),
                    R.font.montserrat_regular
                )
            }
        } catch (e: Resources.NotFoundException) {
            AppLogger.e(e)
        } catch (e: Exception) {
            AppLogger.e(e)
        }

        // Covers both a null result and a caught exception: any name containing "bold", including
        // "semibold", falls back to the system bold face, others to the normal one.
        return typeface ?: if (style.contains("bold")) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    private fun loadImage(url: String, view: View, height: Int) {
        // Center-crops first and then rounds corners with a 16 pixel radius; DiskCacheStrategy.ALL
        // keeps both the source and the transformed image on disk.
        val requestOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(16))
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        // Binding the request to the fragment ties it to the fragment's lifecycle, so Glide clears
        // it when the fragment is destroyed.
        Glide.with(this)
            .load(url)
            .apply(requestOptions)
            .into(WelreRoImageTarget(view, height))
    }

    /**
     * Call after constructing the sheet; a later call replaces the earlier listener.
     */
    fun setEventListener(welreRoEventListener: WelreRoEventListener) {
        this.eventListener = welreRoEventListener
    }
}
