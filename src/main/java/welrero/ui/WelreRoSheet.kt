/*
 * Shows a promotion as a bottom sheet dialog whose media, texts and buttons all come from one
 * PromotionData. onCreateDialog sets the window animation and a show listener that sizes the
 * container and opens the sheet fully expanded. onViewCreated either shows a single URL image,
 * when setImageSource asked for it, or loads fonts, sends each media slot through loadMedia by
 * asset type, and then binds the CTA buttons and the texts. Image and GIF loads finish in Glide
 * targets that size the view, make it visible and attach a click that logs a "Jacket" event and
 * opens a deeplink. One lazily built ExoPlayer plays video: onResume and onPause toggle its
 * playback and onDismiss releases it.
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
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import app.databinding.MediaCardBinding
import app.deeplink2.DeeplinkRouter
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.DoorUtilities

import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.generic_jacket.models.CtaItem
import com.app.nobrokerhood.fragments.ForumNudgeBottomSheet
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException

import com.google.android.exoplayer2.source.ProgressiveMediaSource

import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory

import com.google.android.exoplayer2.util.Util

import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.load.resource.gif.GifDrawable

import com.bumptech.glide.load.engine.GlideException

import com.bumptech.glide.load.DataSource

/**
 * Bottom sheet that renders a PromotionData as a card of media, three text lines, up to two CTA
 * buttons and an optional close button. The promotion is passed to the constructor, not through
 * arguments, so the sheet must be created in code each time it is shown; one that the fragment
 * manager restores has no promotion and closes.
 */
class WelreRoSheet(val promotion: PromotionData) : BottomSheetDialogFragment() {
    /**
     * No-argument constructor for the framework; it builds a default PromotionData, which is the
     * case the restore check in onViewCreated dismisses.
     */
    constructor() : this(PromotionData())

    /**
     * Assigned in onCreateView, so it may only be read from onViewCreated and later callbacks;
     * reading a lateinit earlier throws.
     */
    private lateinit var binding: MediaCardBinding

    /**
     * When true, onViewCreated hides the container and shows only imageUrl in the thumbnail,
     * skipping fonts, media slots, buttons and texts.
     */
    private var useUrlImage = false
    private var imageUrl = ""

    // Store fonts for reuse
    private var boldTypeface: Typeface? = null
    /**
     * The typeface fields are filled by loadTypefaces and read by applyFontStyle; on the URL-image
     * path neither method runs.
     */
    private var regularTypeface: Typeface? = null
    private var lightTypeface: Typeface? = null
    private var semiboldTypeface: Typeface? = null

    /**
     * Must be called before the view is created, because onViewCreated and loadBackgroundImage are
     * the only readers of these two fields.
     */
    fun setImageSource(useUrlImage: Boolean, url: String) {
        this.useUrlImage = useUrlImage
        this.imageUrl = url
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setWindowAnimations(R.style.BottomSheetDialogAnimationTransparent)
        }

        // Sizing and expansion wait for the show event, because the sheet's parent view and its
        // BottomSheetBehavior only exist once the dialog is on screen.
        dialog.setOnShowListener { onDialogShow(it) }

        return dialog
    }

    private fun onDialogShow(di: DialogInterface) {
        // The fragment view's parent is the sheet container that carries the BottomSheetBehavior;
        // when it is absent, the behavior steps below are skipped through the safe calls.
        val parentView = view?.parent as? View
        val contentLayout: ConstraintLayout? = view?.findViewById(R.id.coordinator_layout)

        contentLayout?.visibility = View.VISIBLE
        val container: View? = view?.findViewById(R.id.container)
        // The height factor defaults to 0.5 and the height in dp to 0 when visDetails or its
        // fields are null; DoorUtilities.setViewHeight decides how the two combine.
        DoorUtilities.setViewHeight(container, context as Activity?, promotion.visDetails?.hfact ?: 0.5f, promotion.visDetails?.heightInDp ?: 0)

        val behavior = parentView?.let { BottomSheetBehavior.from(it) }
        // Skipping the collapsed state and setting STATE_EXPANDED opens the sheet at full height,
        // and a drag down hides it instead of stopping at a peek height.
        behavior?.setSkipCollapsed(true)
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

        // A transparent parent lets the card's own shape show instead of the default sheet
        // background.
        parentView?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the dialog attaches the returned root.
        binding = MediaCardBinding.inflate(inflater)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the fragment manager restored has neither its promotion nor its listener,
        // so it closes.
        if (savedInstanceState != null) return dismiss()
        (view.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)

        // Hides the card holding the thumbnail when the promotion has no generic content at all.
        if (promotion.genericContent == null || promotion.genericContent?.thumbnailIcon.toString().isEmpty()) {
            binding.secondCard.visibility = View.GONE
        }

        // Listeners are set before the URL-image early return, so the thumbnail and the close
        // button respond on both paths.
        initListeners()

        if (useUrlImage) {
            // URL-image path: the container is hidden and the thumbnail only becomes visible once
            // loadBackgroundImage succeeds.
            binding.container.visibility = View.GONE
            loadBackgroundImage()
            return
        }

        // Load fonts once and cache them
        loadTypefaces()

        // Load images and media content
        promotion.genericContent?.thumbnailIcon?.let {
            // The thumbnail is always loaded as IMAGE into binding.thumbnail, whatever media
            // fields it carries, and with height 0 its layout height is left unchanged.
            loadMedia(
                it.imageUrl ?: "",
                it.lottieUrl ?: "",
                it.videoUrl ?: "",
                it.gifUrl ?: "",
                it.landingUrl ?: "",
                binding.thumbnail,
                ApiUrls.MediaType.IMAGE.toString(),
                binding.coverImage,
                binding.playerView,
                0,
                it.ea ?: "image"
            )
        }

        promotion.genericContent?.cardBackground?.let {
            // The card background also loads as IMAGE; BackgroundImageTarget sets the result as
            // the container's background rather than as an image source.
            loadMedia(
                it.imageUrl ?: "",
                it.lottieUrl ?: "",
                it.videoUrl ?: "",
                it.gifUrl ?: "",
                it.landingUrl ?: "",
                binding.container,
                ApiUrls.MediaType.IMAGE.toString(),
                binding.coverImage,
                binding.playerView,
                0,
                it.ea ?: "image"
            )
        }

        promotion.genericContent?.bannerImageDetails?.let {
            // The banner is the only slot that passes its own mediaType, so it alone can be
            // Lottie, GIF, video or image; its height defaults to 100 dp, and an empty mediaType
            // matches no branch in loadMedia, so nothing loads.
            loadMedia(
                it.imageUrl ?: "",
                it.lottieUrl ?: "",
                it.videoUrl ?: "",
                it.gifUrl ?: "",
                it.landingUrl ?: "",
                binding.coverImage,
                it.mediaType ?: "",
                binding.coverImage,
                binding.playerView,
                it.heightInDp ?: 100,
                it.ea ?: "image"
            )
        }

        // Checks only the thumbnail's imageUrl, so a thumbnail that has just GIF or video fields
        // still hides its card.
        if (promotion.genericContent?.thumbnailIcon?.imageUrl.isNullOrEmpty()) {
            binding.secondCard.visibility = View.GONE
        }

        // The banner hides when it has no imageUrl; for a GIF banner, GifImageTarget sets
        // coverImage visible again once the GIF is ready.
        if (promotion.genericContent?.bannerImageDetails?.imageUrl.isNullOrEmpty()) {
            binding.coverImage.visibility = View.GONE
        }

        // Buttons and texts are bound after loadTypefaces, because applyFontStyle reads the cached
        // faces.
        bindCtaButtons()
        bindTexts()
    }

    /**
     * The close button notifies the listener before dismissing, the same order onCancel uses.
     */
    private fun onCloseClick(view: View) {
        nudgeListener?.onNudgeCloseEvent()
        dismiss()
    }

    /**
     * Runs on back press or a tap outside the sheet; the listener hears of the close before the
     * sheet dismisses.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        nudgeListener?.onNudgeCloseEvent()
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // In a normal show, onResume has already created the lazy player, so this releases the
        // same instance any video used.
        exoPlayer.release()
    }

    override fun onResume() {
        super.onResume()
        // The first access here creates the lazy player; playback restarts whenever the fragment
        // resumes.
        exoPlayer.setPlayWhenReady(true)
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the player and its position, so onResume can carry on where playback
        // stopped.
        exoPlayer.setPlayWhenReady(false)
    }

    private fun bindCtaButtons() {
        // Handle CTA buttons
        promotion.genericContent?.cta?.let { actionList ->
            if (actionList.isNotEmpty()) {
                // A first CTA without text hides the primary button and skips the rest; the
                // secondary is hidden only when the list has one item, so with two or more it
                // keeps its layout default and is not bound.
                if (actionList[0]?.text?.value == null) {
                    binding.primaryButton.visibility = View.GONE
                    if (actionList.size == 1) {
                        binding.secondaryButton.visibility = View.GONE
                    }
                    return@let
                }

                // Example: two items with text bind the primary, then show and bind the secondary;
                // three items leave the secondary hidden, because only a size of exactly 2 shows
                // it.
                binding.secondaryButton.visibility = View.GONE
                bindCta(binding.primaryButton, actionList[0])
                if (actionList.size == 2) {
                    binding.secondaryButton.visibility = View.VISIBLE
                    bindCta(binding.secondaryButton, actionList[1])
                }
            } else {
                // An empty CTA list hides both buttons.
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
            }
        } ?: run {
            // A null CTA list hides both buttons, the same as an empty one.
            binding.primaryButton.visibility = View.GONE
            binding.secondaryButton.visibility = View.GONE
        }

        // Handle close button
        if (promotion.visDetails?.hasClsBtn == true) {
            // The close button shows only when hasClsBtn is true; a null visDetails or flag hides
            // it.
            binding.rightButton.visibility = View.VISIBLE
        } else {
            binding.rightButton.visibility = View.GONE
        }
    }

    private fun bindTexts() {
        // Set text content
        binding.durationText.text = promotion.genericContent?.title?.value
        // TextView.textSize is in sp; a missing size gives 14 sp, and the same rule holds for the
        // other two lines.
        binding.durationText.textSize = promotion.genericContent?.title?.size?.toFloat() ?: 14f
        promotion.genericContent?.title?.fontStyle?.let { fontStyle ->
            applyFontStyle(binding.durationText, fontStyle, null)
        }
        // Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a color name; for example "#FF0000"
        // gives opaque red.
        binding.durationText.setTextColor(Color.parseColor(promotion.genericContent?.title?.color))

        binding.titleText.text = promotion.genericContent?.subtitle?.value
        binding.titleText.textSize = promotion.genericContent?.subtitle?.size?.toFloat() ?: 14f
        promotion.genericContent?.subtitle?.fontStyle?.let { fontStyle ->
            applyFontStyle(binding.titleText, fontStyle, null)
        }
        binding.titleText.setTextColor(Color.parseColor(promotion.genericContent?.subtitle?.color))

        binding.subtitleText.text = promotion.genericContent?.promotionalText?.value
        binding.subtitleText.textSize = promotion.genericContent?.promotionalText?.size?.toFloat() ?: 14f
        promotion.genericContent?.promotionalText?.fontStyle?.let { fontStyle ->
            applyFontStyle(binding.subtitleText, fontStyle, null)
        }
        binding.subtitleText.setTextColor(Color.parseColor(promotion.genericContent?.promotionalText?.color))
    }

    /**
     * Called once per view creation; the fallback in loadFontTypeface means each of the four
     * fields ends up non-null.
     */
    private fun loadTypefaces() {
        boldTypeface = loadFontTypeface("bold")
        lightTypeface = loadFontTypeface("light")
        regularTypeface = loadFontTypeface("regular")
        semiboldTypeface = loadFontTypeface("semibold")
    }

    /**
     * Maps a style name to a bundled font resource, with unknown names getting regular; load
     * errors are logged and swallowed, so the fallback below takes over.
     */
    private fun loadFontTypeface(fontStyle: String): Typeface? {
        var typeface: Typeface? = null
        try {
            typeface = when (fontStyle) {
                "bold" -> ResourcesCompat.getFont(DoorAppController.appContext(), R.font.proxima_nova_nb_bold)
                "light" -> ResourcesCompat.getFont(DoorAppController.appContext(), R.font.proxima_nova_nb_light)
                "regular" -> ResourcesCompat.getFont(DoorAppController.appContext(), R.font.proxima_nova_nb_regular)
                "semibold" -> ResourcesCompat.getFont(DoorAppController.appContext(), R.font.proxima_nova_nb_semibold)
                else -> ResourcesCompat.getFont(DoorAppController.appContext(), R.font.proxima_nova_nb_regular)
            }
        } catch (e: Resources.NotFoundException) {
            AppLogger.e(e)
        } catch (e: Exception) {
            AppLogger.e(e)
        }

        if (typeface == null) {
            // The check is on the requested name, so both "bold" and "semibold" fall back to the
            // system bold face and every other name to normal; Typeface.defaultFromStyle never
            // returns null.
            typeface = if (fontStyle.contains("bold")) {
                Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        return typeface
    }

    private fun applyFontStyle(textView: TextView?, fontStyle: String, button: AppCompatButton?) {
        // When both views are given, the button wins; the callers pass exactly one of them.
        val targetView = button ?: textView

        // Names are matched case-insensitively: "SemiBold" gets the semibold face with the BOLD
        // style flag, "light" gets the light face with NORMAL, and any unmatched name such as
        // "regular" or "italic" gets the regular face.
        if (fontStyle.equals("BOLD", ignoreCase = true) && boldTypeface != null) {
            boldTypeface?.let {
                targetView?.setTypeface(it, Typeface.BOLD)
            }
        } else if (fontStyle.equals("SEMIBOLD", ignoreCase = true) && semiboldTypeface != null) {
            semiboldTypeface?.let {
                targetView?.setTypeface(it, Typeface.BOLD)
            }
        } else if (fontStyle.equals("LIGHT", ignoreCase = true) && lightTypeface != null) {
            lightTypeface?.let {
                targetView?.setTypeface(it, Typeface.NORMAL)
            }
        } else if (regularTypeface != null) {
            regularTypeface?.let {
                targetView?.setTypeface(it, Typeface.NORMAL)
            }
        }
    }

    /**
     * assetType is compared with MediaType names, and only the URL for the matching type is used.
     * GIFs go to imageView, video to playerView and Lottie to binding.animationView, while only
     * images go to view. A height of 0 leaves layout heights alone.
     */
    private fun loadMedia(imageUrl: String, lottieUrl: String, videoUrl: String, gifUrl: String, landingUrl: String, view: View, assetType: String, imageView: ImageView?, playerView: PlayerView?, height: Int, ea: String) {
        if (assetType == ApiUrls.MediaType.LOTTIE.toString()) {
            // The Lottie composition loads asynchronously, and onLottieLoaded runs only after it
            // succeeds.
            com.airbnb.lottie.LottieCompositionFactory.fromUrl(context, lottieUrl).addListener { composition ->
                onLottieLoaded(height, ea, landingUrl, composition)
            }
        } else if (assetType == ApiUrls.MediaType.GIF.toString()) {
            // Skipped when the fragment is detached and context is null.
            context?.let { ctx ->
                Glide.with(ctx).asGif().centerCrop().load(gifUrl).into(GifImageTarget(imageView, height, this, ea, landingUrl))
            }
        } else if (assetType == ApiUrls.MediaType.VIDEO.toString()) {
            // Every video slot shares the single lazy player, and only the banner can reach this
            // branch, because the other slots pass IMAGE.
            playerView?.player = exoPlayer
            playerView?.setUseController(false)

            val layoutParams = playerView?.layoutParams
            // With a height of 0 the player keeps its layout height and no click handler is
            // attached to the controls layout.
            if (layoutParams != null && height != 0) {
                layoutParams.height = DoorUtilities.dpToPx(height).toInt()
                playerView?.layoutParams = layoutParams

                binding.controlsLayout.setOnClickListener { openVideoLink(ea, landingUrl, it) }
            }

            exoPlayer.apply {
                prepare(buildMediaSource(videoUrl))
                setPlayWhenReady(true)
                // 1 is Player.REPEAT_MODE_ONE, so the clip loops.
                setRepeatMode(1)
                setVolume(1.0f)
                // The listener shows playerView when the player is ready and hides it on an error.
                addListener(PlayerStateListener(playerView))
            }
        } else if (assetType == ApiUrls.MediaType.IMAGE.toString()) {
            // Center crop runs before the 16 px rounded corners; DiskCacheStrategy.ALL caches both
            // the source and the transformed result.
            var requestOptions = com.bumptech.glide.request.RequestOptions()
                .transform(CenterCrop(), RoundedCorners(16))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)

            // Glide.with(this) ties the request to the fragment's lifecycle, so it stops when the
            // fragment is destroyed.
            Glide.with(this).load(imageUrl).apply(requestOptions).into(BackgroundImageTarget(view, height, this, ea, landingUrl))
        }
    }

    /**
     * The view becomes visible on every successful load, but the click handler is attached only
     * when a non-zero height is given.
     */
    private fun onLottieLoaded(height: Int, ea: String, landingUrl: String, composition: com.airbnb.lottie.LottieComposition) {
        binding.animationView.visibility = View.VISIBLE
        val layoutParams = binding.animationView.layoutParams
        if (layoutParams != null && height != 0) {
            layoutParams.height = DoorUtilities.dpToPx(height).toInt()
            binding.animationView.layoutParams = layoutParams
            binding.animationView.setOnClickListener { openLottieLink(ea, landingUrl, it) }
        }
        binding.animationView.setComposition(composition)
    }

    /**
     * Logs the event as "<ea>_clicked", for example "banner" giving "banner_clicked", then opens
     * landingUrl as a hybrid deeplink without dismissing the sheet.
     */
    private fun openVideoLink(ea: String, landingUrl: String, view: View) {
        DoorUtilities.getInstance().sendEvent(
            "Jacket",
            promotion.jid,
            "clicked",
            "${ea}_clicked",
            "",
            HashMap()
        )
        DoorUtilities.getInstance().openHybridDeeplink(requireActivity(), landingUrl)
    }

    /**
     * Does the same as openVideoLink, for clicks on the Lottie animation.
     */
    private fun openLottieLink(ea: String, landingUrl: String, view: View) {
        DoorUtilities.getInstance().sendEvent(
            "Jacket",
            promotion.jid,
            "clicked",
            "${ea}_clicked",
            "",
            HashMap()
        )
        DoorUtilities.getInstance().openHybridDeeplink(requireActivity(), landingUrl)
    }

    /**
     * Missing fields default to empty text, 14 sp, a "#FFFFFF" background and text color, the
     * "regular" style and an empty ea, which turns analytics off in onCtaClick.
     */
    private fun bindCta(view: AppCompatButton, action: CtaItem?) {
        bindCtaButton(view,
            action?.text?.value ?: "",
            action?.text?.size?.toFloat() ?: 14f,
            action?.backgroundColor ?: "#FFFFFF",
            action?.deeplink ?: "",
            action?.text?.color ?: "#FFFFFF",
            action?.text?.fontStyle ?: "regular",
            action?.trackingContext?.ea ?: "")
    }

    private fun bindCtaButton(view: AppCompatButton, text: String, textSize: Float, backgroundColor: String?, deeplink: String, textColor: String?, fontStyle: String, ea: String) {
        view.textSize = textSize
        view.text = text
        // A tint list recolors the button background while keeping its drawable shape; an empty or
        // null color keeps the layout's color.
        if (!(backgroundColor.isNullOrEmpty())) view.backgroundTintList = ColorStateList.valueOf(Color.parseColor(backgroundColor))

        view.setOnClickListener { onCtaClick(ea, deeplink, it) }
        if (!(textColor.isNullOrEmpty())) view.setTextColor(Color.parseColor(textColor))
        // Font styling goes last, so it uses the faces that loadTypefaces cached.
        applyFontStyle(null, fontStyle, view)
    }

    /**
     * Shows the thumbnail only after a successful load; both listener methods return false, so
     * Glide still sets the drawable and handles failure itself.
     */
    private fun loadBackgroundImage() {
        Glide.with(binding.thumbnail.context)
            .load(imageUrl)
            .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Logs under ForumNudgeBottomSheet's tag.
                    AppLogger.logMessage(ForumNudgeBottomSheet.TAG, "Resource Load Failed")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.thumbnail.visibility = View.VISIBLE
                    return false
                }
            }).into(binding.thumbnail)
    }

    /**
     * Logs a click labelled with promotion.ga, or "image" by default. It then tries a non-empty
     * rurl first and a non-empty activityName second, dismissing after whichever runs; with
     * neither, the sheet stays open.
     */
    private fun openRedirection(v: View) {
        DoorUtilities.getInstance().sendEvent("Jacket", promotion.jid, "clicked", "${promotion.ga ?: "image"}_clicked", "", HashMap())

        // Handle redirection based on available deep links
        promotion.rediDetails?.rurl?.takeIf { it.isNotEmpty() }?.let { rurl ->
            DoorUtilities.getInstance().openHybridDeeplink(requireActivity(), promotion.rediDetails?.rurl)
            dismiss()
            return
        }

        promotion.rediDetails?.activityName?.takeIf { it.isNotEmpty() }?.let { activityName ->
            DoorUtilities.getInstance().launchActivity(requireContext(), promotion.rediDetails?.activityName, "", "","","")
            dismiss()
            return
        }
    }

    /**
     * The host activity must be a SuperActivity for the cast to succeed. The deeplink is routed
     * even when it is empty, and the sheet stays open afterwards.
     */
    private fun onCtaClick(ea: String, deeplink: String, view: View) {
        // Track analytics event if ea is provided
        if (!TextUtils.isEmpty(ea)) {
            // Analytics run only for a non-empty ea, which then goes both to logEventName and to a
            // "<ea>_clicked" Jacket event.
            DoorUtilities.getInstance().logEventName(ea)
            DoorUtilities.getInstance().sendEvent(
                "Jacket",
                promotion.jid,
                "clicked",
                "${ea}_clicked",
                "",
                HashMap()
            )
        }

        DeeplinkRouter(activity as SuperActivity, deeplink, Intent()).handleDeeplink()
    }

    /**
     * Does nothing when the thumbnail or its landingUrl is null; otherwise it logs "<ea>_clicked",
     * or "image_clicked" by default, and routes the URL.
     */
    private fun openThumbnailLink(view: View) {
        promotion.genericContent?.thumbnailIcon?.let { thumbnail ->
            thumbnail.landingUrl?.let { landingUrl ->
                DoorUtilities.getInstance().sendEvent(
                    "Jacket",
                    promotion.jid,
                    "clicked",
                    "${thumbnail.ea ?: "image"}_clicked",
                    "",
                    HashMap()
                )
                DeeplinkRouter(activity as SuperActivity, landingUrl, Intent()).handleDeeplink()
            }
        }
    }

    /**
     * Unlike the other handlers, the event label is the bare ea, or "image", with no "_clicked"
     * suffix. Once the card background loads, BackgroundImageTarget replaces this click handler on
     * the container with openLandingLink.
     */
    private fun openCardBackgroundLink(view: View) {
        promotion.genericContent?.cardBackground?.let { cardBackground ->
            cardBackground.landingUrl?.let { landingUrl ->
                DoorUtilities.getInstance().sendEvent(
                    "Jacket",
                    promotion.jid,
                    "clicked",
                    cardBackground.ea ?: "image",
                    "",
                    HashMap()
                )
                DeeplinkRouter(activity as SuperActivity, landingUrl, Intent()).handleDeeplink()
            }
        }
    }

    private fun initListeners() {
        binding.thumbnail.setOnClickListener { openThumbnailLink(it) }
        binding.container.setOnClickListener { openCardBackgroundLink(it) }
        binding.rightButton.setOnClickListener { onCloseClick(it) }
        // A thumbnail click opens the thumbnail's own landing URL only outside URL-image mode and
        // when that URL exists; otherwise it falls back to the promotion-level redirection.
        binding.thumbnail.setOnClickListener { if (!useUrlImage && promotion.genericContent?.thumbnailIcon?.landingUrl != null) openThumbnailLink(it) else openRedirection(it) }
    }

    /**
     * Stays null until setListener is called, and every caller reaches it through a safe call.
     */
    private var nudgeListener: NudgeListener? = null

    fun setListener(welreRoEventListener: NudgeListener) {
        this.nudgeListener = welreRoEventListener
    }

    /**
     * Implemented by the host to learn that the user closed the sheet by the close button or by
     * cancelling.
     */
    interface NudgeListener {
        fun onNudgeCloseEvent()
    }

    /**
     * The values are in milliseconds: playback starts after 200 ms are buffered and resumes after
     * 500 ms following a stall, while the buffer is held between 500 and 1500 ms.
     */
    val minBufferMs = 500
    val maxBufferMs = 1500
    val bufferForPlaybackMs = 200
    val bufferAfterRebufferMs = 500

    // Lazy-initialized LoadControl
    val loadControl: LoadControl by lazy {
        // Prioritising time over size makes the buffer durations above govern loading; the
        // LoadControl is built only when the player first needs it.
        DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 30))
            .setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferAfterRebufferMs
            ) // Buffering params
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build() // Build the LoadControl
    }

    /**
     * Created on first access, normally in onResume, and because requireContext is used here the
     * fragment must be attached at that moment.
     */
    private val exoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(
            requireContext()
        ).setTrackSelector(com.google.android.exoplayer2.trackselection.DefaultTrackSelector())
            .setLoadControl(loadControl).build()
    }

    /**
     * Builds a MediaSource from the given URL.
     */
    private fun buildMediaSource(url: String): ProgressiveMediaSource {
        // A malformed URL still parses into a Uri, so any failure appears later as a player error.
        val uri: Uri = Uri.parse(url)

        // Caching data source factory over an upstream factory using the app's user agent
        val cacheDataSourceFactory = CacheDataSourceFactory(
            AppState.fileCache,
            DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), Util.getUserAgent(requireContext(), resources.getString(R.string.global_simple_user_agent))))
        )

        // A progressive source plays a single media file, and reading through AppState.fileCache
        // lets repeat plays come from disk.
        return ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
    }

    /**
     * Listener for player state changes.
     */
    class PlayerStateListener(private val playerView: PlayerView?) : Player.EventListener {
        /**
         * 3 is Player.STATE_READY, so the view appears only once the first frames can play.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // Show the player once playback is ready
            if (playbackState == 3) {
                playerView?.visibility = View.VISIBLE
            }
        }

        /**
         * Hides the player on any playback error so an empty frame is not left on the card.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            playerView?.visibility = View.GONE
            super.onPlayerError(error)
        }
    }

    /**
     * Receives a GIF from Glide, shows and sizes imageView, and then starts the animation; the
     * activity parameter holds the sheet, which supplies jid and the host activity when clicked.
     */
    class GifImageTarget(
        private val imageView: ImageView?,
        private val height: Int,
        private val activity: WelreRoSheet,
        private val ea: String,
        private val landingUrl: String) : CustomTarget<GifDrawable>() {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
            imageView?.visibility = View.VISIBLE
            imageView?.setImageDrawable(resource)

            val layoutParams = imageView?.layoutParams
            if (layoutParams != null && height != 0) {
                layoutParams.height = DoorUtilities.dpToPx(height).toInt()
                imageView?.layoutParams = layoutParams
                imageView?.setOnClickListener { openLandingLink(activity, ea, landingUrl, it) }
            }
            // A GifDrawable does not animate until start is called.
            resource.start()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Works on any View by setting the drawable as its background. With a height of 0 the layout
     * height is kept, but the click handler is attached either way, unlike in GifImageTarget.
     */
    class BackgroundImageTarget(
        private val view: View,
        private val height: Int,
        private val activity: WelreRoSheet,
        private val ea: String,
        private val landingUrl: String
    ) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.visibility = View.VISIBLE
            val layoutParams = view.layoutParams
            if (height != 0) {
                layoutParams.height = DoorUtilities.dpToPx(height).toInt()
                view.layoutParams = layoutParams
            }
            view.setOnClickListener { openLandingLink(activity, ea, landingUrl, it) }
            view.background = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {}

    }

    companion object {
        /**
         * Shared click handler for both Glide targets: it logs "<ea>_clicked" under the sheet's
         * jid and opens landingUrl as a hybrid deeplink.
         */
        private fun openLandingLink(activity: WelreRoSheet, ea: String, landingUrl: String, view: View) {
            DoorUtilities.getInstance().sendEvent(
                "Jacket",
                activity.promotion.jid,
                "clicked",
                "${ea}_clicked",
                "",
                HashMap()
            )
            DoorUtilities.getInstance().openHybridDeeplink(activity.requireActivity(), landingUrl)
        }
    }
}
