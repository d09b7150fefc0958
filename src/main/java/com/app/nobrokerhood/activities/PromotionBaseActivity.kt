/*
 * Serves as a base for screens that host their own layout and also show a promotion as a draggable
 * picture-in-picture card, a bottom sheet or a dialog. onCreate places the subclass content,
 * observes ParentViewModel and requests promotions, and a successful response or a pushed
 * promotion is then dispatched by jtype. Bottom nudges wait for an off-screen CallbackWebView to
 * report its load through onLoad before a sheet is chosen by mtype. Each form reports outcomes
 * through trackPromotionEvent and updatePromotionStatus, and promotionData and the visibility
 * flags are shared with closeCardView, onBackPressed and the lifecycle callbacks.
 */
package com.app.nobrokerhood.activities

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import app.carousel.HomeGridDialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.fragments.ForumNudgeBottomSheet
import com.app.nobrokerhood.fragments.GenericAdvertisementDialogFragment
import com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionUpdateRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionsResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer.Builder as ExoPlayerBuilder
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrero.ui.WelreRoBottomSheet
import welrero.ui.WelreRoSheet
import glide.GlideApp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.support.ResourceStatus
import app.util2.ApiUrls
import app.util2.ApiUrls.ActionType
import app.util2.ApiUrls.ContentType
import app.util2.ApiUrls.MediaType
import app.util2.AppLogger
import app.util2.CallbackWebView
import app.util2.DoorUtilities

/**
 * Subclasses supply their content through layoutResourceRoot or getLayoutResourceId. They can turn
 * off the nudge request through callPromotionNudges.
 */
@Suppress("TooManyFunctions")
abstract class PromotionBaseActivity : HiltInjectableActivity(), CallbackWebView.ChatRefreshListener {

    /**
     * Scoped to this activity by viewModels(), so the observers, loads and status updates below
     * all go through one instance.
     */
    private val parentViewModel: ParentViewModel by viewModels()
    /**
     * The card and its child views are bound only in showMultimediaCard. closeCardView, onStop and
     * the video end handler check isInitialized before touching the card.
     */
    private lateinit var multimediaCardView: CardView
    private lateinit var cardImageView: ImageView
    private lateinit var cardVideoView: PlayerView
    private lateinit var cardLottieAnimationView: LottieAnimationView
    private lateinit var cardCloseImageView: ImageView
    private lateinit var cardMuteButton: ImageView
    /**
     * The promotion currently in play. It is set from the first response item or from a pushed PIP
     * or bottom-nudge promotion, and read later by onLoad, closeCardView and the tracking calls.
     */
    private var promotionData: PromotionData? = null
    /**
     * Created only in the fallback branch of showDynamicBottomNudge, so onDestroy checks
     * isInitialized first.
     */
    private lateinit var forumNudgeBottomSheet: ForumNudgeBottomSheet
    /**
     * Read once in onCreate and passed to loadPromotions, so a change only takes effect if made
     * before that call.
     */
    protected var callPromotionNudges: Boolean = true
    // Shows the bottom nudge only on the first load callback
    private var called = false
    /**
     * Set when the card is tapped, so that closeCardView reports CLICKED instead of SKIPPED.
     */
    private var isCardClickedAction: Boolean = false
    var isBottomNudgeVisible: Boolean = false
        private set
    var isAlertDialogVisible: Boolean = false
        private set
    /**
     * True only while the card is on screen with its media loaded. It turns back presses into
     * closeCardView and decides whether closeCardView reports anything.
     */
    var isPipVisible: Boolean = false
    /**
     * Holds the off-screen page for a bottom nudge. It is replaced each time a BOTTOM_NUDGE
     * promotion arrives and is handed to the forum sheet once loaded.
     */
    var webView: CallbackWebView? = null
    /**
     * Largest movement, in pixels, between touch down and up that still counts as a tap on the
     * draggable card.
     */
    private val DRAG_TOLERANCE = 1

    /**
     * Buffer limits for the card video, in milliseconds: keep at least 500 and at most 1500
     * buffered, start playback after 200, and resume after a stall once 500 is buffered.
     */
    val MIN_BUFFER_DURATION = 500
    val MAX_BUFFER_DURATION = 1500
    val MIN_PLAYBACK_START_BUFFER = 200
    val MIN_PLAYBACK_RESUME_BUFFER = 500
    /**
     * Built lazily when exoPlayer is first created. With no byte target set and time thresholds
     * given priority, the durations above govern how much is buffered.
     */
    val loadControl: LoadControl by lazy {
        DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 30))
            .setBufferDurationsMs(
                MIN_BUFFER_DURATION,
                MAX_BUFFER_DURATION,
                MIN_PLAYBACK_START_BUFFER,
                MIN_PLAYBACK_RESUME_BUFFER
            )
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .setPrioritizeTimeOverSizeThresholds(true)
            .createDefaultLoadControl()
    }

    /**
     * Created on first access, which happens in setUpVideoView or closeCardView. Both
     * closeCardView and the end of playback release it.
     */
    private val exoPlayer: SimpleExoPlayer by lazy {
        ExoPlayerBuilder(this).setTrackSelector(DefaultTrackSelector()).setLoadControl(loadControl).build()
    }
    protected abstract fun getLayoutResourceId(): Int
    open val layoutResourceRoot: View?
        get() = null

    /**
     * Makes the card follow the finger inside its parent, kept at least i1 dp, converted to
     * pixels, from each edge. Plain taps are still passed on as clicks. A view with no parent gets
     * no listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun makeViewDraggable(view: View, i1: Int = 10) {
        val parentView = view.parent as? View ?: return // Ensure it has a parent view
        val margin = DoorUtilities.dpToPx(i1)
        // Card position and finger position are captured at ACTION_DOWN, and every move is
        // measured from these rather than from the previous move.
        var lastX = 0f
        var lastY = 0f
        var initialTouchX = 0f
        var initialTouchY = 0f

        view.setOnTouchListener { v, event ->
            when (event.action) {
                // Returning true here lets this listener receive the later MOVE and UP events.
                MotionEvent.ACTION_DOWN -> {
                    lastX = view.x
                    lastY = view.y
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - initialTouchX
                    val dy = event.rawY - initialTouchY

                    // Example: parent 1080 px wide, card 432 px and margin 30 px give maxX 618.
                    // From lastX 100, a drag of dx 700 asks for 800, which min clamps to 618. A
                    // drag of dx -200 asks for -100, which max lifts to 30.
                    val maxX = parentView.width - view.width - margin
                    val maxY = parentView.height - view.height - margin

                    val newX = max(margin, min(lastX + dx, maxX.toFloat())) // Keep inside the parent horizontally
                    val newY = max(margin, min(lastY + dy, maxY.toFloat())) // Keep inside the parent vertically

                    view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start()
                    true
                }
                // Because this listener consumes the touch, the card's click listener would not
                // fire by itself. A click is performed only when the card ends within
                // DRAG_TOLERANCE of where it started, so a drag is never taken as a tap.
                MotionEvent.ACTION_UP -> {
                    if (abs(v.x - lastX) <= DRAG_TOLERANCE && abs(v.y - lastY) <= DRAG_TOLERANCE) {
                        view.performClick() // Ensures click works only if there's no drag
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Reports a skip for a WelreRo sheet. The tracked event uses the current promotionData with
     * data.ga plus the _skipped suffix. The server update is sent only when data has a jid.
     */
    private fun setWelreRoListener(data: PromotionData) {
        parentViewModel.trackPromotionEvent(promotionData, data.ga + "_skipped")
        data.jid?.let {
            parentViewModel.updatePromotionStatus(
                it,
                PromotionUpdateRequest(
                    actionType = ActionType.SKIPPED.toString(),
                    UserId = DoorUtilities.getInstance().getUserId(this)
                )
            )
        }
    }

    /**
     * The shared layout is set first so that promotionParentLayout exists for the subclass
     * content. Observers are registered before promotions are requested, so the response is
     * handled here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nb_promotion_activity)

        if (layoutResourceRoot != null) {
            findViewById<FrameLayout>(R.id.promotionParentLayout).addView(layoutResourceRoot)
        } else {
            layoutInflater.inflate(getLayoutResourceId(), findViewById<ViewGroup>(R.id.promotionParentLayout))
        }
        initObservers()
        parentViewModel.loadPromotions(getActivityName(), callPromotionNudges)
    }

    /**
     * Two paths lead to a WelreRo sheet. With a non-empty thumbnail url, the bitmap is fetched
     * first and CardBitmapTarget shows and reports the sheet only once it arrives. Without one,
     * the sheet is shown and reported at once.
     */
    private fun setUpWelreRoImageView(b: PromotionData) {
        val imageUrl = b.genericContent?.thumbnailIcon?.imageUrl
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            // Image is present, show the component sheet
            val glide = GlideApp.with(this).asBitmap()
            glide.load(imageUrl).into(CardBitmapTarget(b, this))
        } else {
            // Image is not present, show another component sheet (without image)
            val bottomSheetFragment = WelreRoSheet(b)
            // For image media the sheet is also given murl as its image source.
            if (b.mtype == MediaType.IMAGE.toString())
            {
                bottomSheetFragment.setImageSource(true, b.murl.toString())
            }
            bottomSheetFragment.setListener(object : WelreRoSheet.NudgeListener {
                override fun onNudgeCloseEvent() {
                    setWelreRoListener(b)
                }
            })
            bottomSheetFragment.show(supportFragmentManager, "generic_jacket")
            parentViewModel.trackPromotionEvent(promotionData, b.ga + "_viewed")
            b.jid?.let {
                parentViewModel.updatePromotionStatus(
                    it,
                    PromotionUpdateRequest(
                        actionType = ActionType.VIEWED.toString(),
                        UserId = DoorUtilities.getInstance().getUserId(this)
                    )
                )
            }
        }
    }

    /**
     * Two entry points feed the same display code: the full response, of which only the first item
     * is used, and a single promotion pushed by the view model.
     */
    private fun initObservers() {
        parentViewModel.getPromotionsResponse().observe(this) {
            // The status goes into the logged event name on every emission, including statuses
            // other than success and error, which are otherwise ignored.
            DoorUtilities.getInstance()
                .logEventName("jacket_api_response_" + it.status)
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    showAdvertisement(it.data)
                }

                ResourceStatus.ERROR -> {
                    AppLogger.logError(TAG, "Error Occurred: ${it.data}")
                }

                else -> {}
            }
        }
        // A pushed PIP or bottom-nudge promotion replaces promotionData. A pushed DIALOG opens
        // HomeGridDialogFragment with the promotion as a parcelable argument and leaves
        // promotionData unchanged. Any other jtype, or null, is ignored.
        parentViewModel.getPromotionToShow().observe(this) {
            if (it?.jtype == ApiUrls.PromotionType.PIP.name) {
                promotionData = it
                showMultimediaCard(it)
            } else if (it?.jtype == ApiUrls.PromotionType.BOTTOM_NUDGE.name) {
                promotionData = it
                // The page loads off screen. The nudge itself appears only when the view calls
                // back into onLoad.
                webView = CallbackWebView(this)
                webView?.setLoadListener(this)
                it.murl?.let {
                    webView!!.loadUrl(it)
                }
            } else if (it?.jtype == ApiUrls.PromotionType.DIALOG.name) {
                val homeGridDialogFragment = HomeGridDialogFragment()
                homeGridDialogFragment.setHandleGridClick(null)
                val bundle = Bundle()
                bundle.putParcelable("promotionalData", it)
                homeGridDialogFragment.arguments = bundle
                homeGridDialogFragment.show(supportFragmentManager,"ShowHomeDialog")
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Leaving the screen closes the card, which reports a click or skip if the card was visible.
     */
    override fun onPause() {
        super.onPause()
        closeCardView()
    }

    /**
     * Only the first item of data is shown. A null response, null data or an empty list goes to
     * onNoPromotionData instead. Unlike the pushed path, a DIALOG here uses
     * GenericAdvertisementDialogFragment.
     */
    private fun showAdvertisement(response: PromotionsResponse?) {
        if (response?.data?.isNotEmpty() == true) {
            promotionData = response.data[0]
            response.data[0]?.let {
                if (it.jtype == ApiUrls.PromotionType.PIP.name) {
                    showMultimediaCard(it)
                } else if (it.jtype == ApiUrls.PromotionType.BOTTOM_NUDGE.name) {
                    webView = CallbackWebView(this)
                    webView?.setLoadListener(this)
                    it.murl?.let {
                        webView!!.loadUrl(it)
                    }
                } else if (it.jtype == ApiUrls.PromotionType.DIALOG.name) {
                    showAlertDialog(it)
                }
            }
        } else {
            // Call it when there is no data
            parentViewModel.onNoPromotionData()
        }
    }

    /**
     * Shows nothing when canShowPromotion is false. Otherwise it tracks a view, marks the dialog
     * visible and shows it, with no status update sent.
     */
    private fun showAlertDialog(data: PromotionData) {
        if (!parentViewModel.canShowPromotion())
            return
        parentViewModel.trackPromotionEvent(promotionData, "VIEW")
        isAlertDialogVisible = true
        val fragment = GenericAdvertisementDialogFragment.getInstance(data)
        fragment.show(supportFragmentManager, "genericAdvertisementDialogFragment")
    }

    /**
     * Builds the picture-in-picture card: it inflates the card once, sizes it, keeps it hidden
     * until its media has loaded, then loads media by mtype and wires tap handling.
     */
    @SuppressLint("MissingInflatedId")
    private fun showMultimediaCard(data: PromotionData) {
        // After the first inflate the stub is removed from the hierarchy, so findViewById returns
        // null on later calls and the safe call skips inflating again.
        val promotionViewStub: ViewStub? =
            findViewById(R.id.promotionViewStub)
        promotionViewStub?.inflate()
        multimediaCardView =
            findViewById(R.id.multimediaCardView)
        makeViewDraggable(multimediaCardView)
        cardImageView =
            findViewById(R.id.genericCardImageView)
        cardVideoView =
            findViewById(R.id.genericCardVideoView)
        cardLottieAnimationView =
            findViewById(R.id.genericCardLottieAnimationView)
        cardCloseImageView =
            findViewById(R.id.genericCloseImageView)
        cardMuteButton =
            findViewById(R.id.genericMuteView)
        // The card stays invisible until the chosen media loads. Each setup method switches it to
        // visible from its ready callback.
        multimediaCardView.visibility = View.INVISIBLE
        multimediaCardView.radius = data.visDetails?.cRadius ?: 20f
        multimediaCardView.cardElevation = 10f

        // Size the card as a fraction of the screen
        val layoutParams = multimediaCardView.layoutParams

        val screenHeight =
            multimediaCardView.context.resources.displayMetrics.heightPixels
        // Example: a screen 2000 px tall and 1080 px wide, with no hfact or wfact, gets 0.4 of
        // each, so the card is 800 px by 432 px.
        layoutParams.height = (screenHeight * (data.visDetails?.hfact ?: 0.4f)).toInt()
        val screenWidth = multimediaCardView.context.resources.displayMetrics.widthPixels
        layoutParams.width = (screenWidth * (data.visDetails?.wfact ?: 0.4f)).toInt()

        multimediaCardView.layoutParams = layoutParams

        // The close button is wired even when the promotion is refused below. closeCardView then
        // reports nothing, because isPipVisible is still false.
        cardCloseImageView.setOnClickListener {
            closeCardView()
        }


        // When showing is not allowed, no media is loaded and the card stays invisible.
        if (!parentViewModel.canShowPromotion())
            return
        // An mtype other than these three loads nothing, so the card never becomes visible.
        if (data.mtype == MediaType.VIDEO.toString()) {
            setUpVideoView(data)
        } else if (data.mtype == MediaType.IMAGE.toString()) {
            setUpImageView(data)
        } else if (data.mtype == MediaType.LOTTIE.toString()) {
            setUpLottieAnimationView(data)
        }
        // A tap opens rurl as a hybrid deeplink when present, or otherwise launches activityName.
        // The close that follows reports CLICKED. With neither set, the card stays open.
        multimediaCardView.setOnClickListener {
            isCardClickedAction = true
            if (!data.rediDetails?.rurl.isNullOrEmpty()) {
                DoorUtilities.getInstance().openHybridDeeplink(this, data.rediDetails?.rurl)
                closeCardView()
            } else if (!data.rediDetails?.activityName.isNullOrEmpty()) {
                DoorUtilities.getInstance().launchActivity(this, data.rediDetails?.activityName, "", "", "", "")
                closeCardView()
            }
        }
    }

    /**
     * Reads the clip through a cache data source backed by AppState.fileCache, falling back to
     * HTTP with a user agent built from the videoCaching string, so repeated plays can be served
     * from the cache.
     */
    private fun buildMediaSource(uriString: String): ProgressiveMediaSource {
        val uri = Uri.parse(uriString)
        val dataSourceFactory = CacheDataSourceFactory(
            AppState.fileCache,
            DefaultHttpDataSourceFactory(
                Util.getUserAgent(this, Util.getUserAgent(this, getResources().getString(R.string.videoCaching)))
            )
        )

        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    /**
     * Shows only the video view and the mute button, then plays the clip muted. The card appears,
     * the view is reported and the mute button is wired when the player reaches ready. Nothing
     * plays when murl is null or empty.
     */
    private fun setUpVideoView(data: PromotionData) {
        toggleVisibilityForCardViews(View.GONE, View.GONE, View.VISIBLE)
        if (!data.murl.isNullOrEmpty()) {
            cardMuteButton.visibility = View.VISIBLE
            cardVideoView.useController=false
            cardVideoView.setPlayer(exoPlayer)
            cardVideoView.setBackgroundColor(Color.TRANSPARENT)

            val mediaSource = buildMediaSource(data.murl)
            exoPlayer.prepare(mediaSource)
            exoPlayer.setPlayWhenReady(true)
            exoPlayer.volume = 0f // start muted

            // toggles the mute state
            val toggleMute: (View) -> Unit = {
                if (exoPlayer.volume == 0f) {
                    exoPlayer.volume = 1f
                    cardMuteButton.setImageResource(R.drawable.sound)
                } else {
                    exoPlayer.volume = 0f
                    cardMuteButton.setImageResource(R.drawable.muted)
                }
            }
            exoPlayer.addListener(object: Player.EventListener {
                override fun onPlayerStateChanged(isPlaying: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(isPlaying, playbackState)
                    // The view is tracked and sent to the server only when the promotion has a
                    // jid. The event-name log goes out regardless.
                    if (playbackState == Player.STATE_READY) {
                        multimediaCardView.visibility = View.VISIBLE
                        DoorUtilities.getInstance()
                            .logEventName(promotionData?.ga + "_viewed")
                        data.jid?.let {
                            parentViewModel.trackPromotionEvent(promotionData, "VIEW")
                            parentViewModel.updatePromotionStatus(
                                it,
                                PromotionUpdateRequest(
                                    actionType = ActionType.VIEWED.toString(),
                                    UserId = DoorUtilities.getInstance().getUserId(this@PromotionBaseActivity)
                                )
                            )
                        }
                        isPipVisible = true
                        cardMuteButton.setOnClickListener(toggleMute)
                    }

                    // At the end the player is released. With shouldAutoClose true the card hides;
                    // otherwise the card is left on screen.
                    if (playbackState == Player.STATE_ENDED) {
                        exoPlayer.release()
                        if (data.visDetails?.shouldAutoClose == true && ::multimediaCardView.isInitialized) {
                            isPipVisible = false
                            multimediaCardView.visibility = View.GONE
                        } else {
                            AppLogger.log(TAG, "persist video state")
                        }

                    }

                }

            })
        }
    }

    /**
     * Shows only the image view, hides the mute button and loads murl center-cropped with Glide.
     * The card appears and the view is reported from the success callback.
     */
    private fun setUpImageView(data: PromotionData) {
        toggleVisibilityForCardViews(View.VISIBLE, View.GONE, View.GONE)
        if (!data.murl.isNullOrEmpty()) {
            cardMuteButton.visibility = View.GONE
            val requestBuilder = Glide.with(cardImageView.context)
                .load(data.murl)
                .apply(RequestOptions.centerCropTransform())
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Handle successful resource loading here
                        multimediaCardView.visibility = View.VISIBLE
                        DoorUtilities.getInstance()
                            .logEventName(promotionData?.ga + "_viewed")
                        data.jid?.let {
                            parentViewModel.trackPromotionEvent(promotionData, "VIEW")
                            parentViewModel.updatePromotionStatus(
                                it,
                                PromotionUpdateRequest(
                                    actionType = ActionType.VIEWED.toString(),
                                    UserId = DoorUtilities.getInstance().getUserId(this@PromotionBaseActivity)
                                )
                            )
                        }
                        isPipVisible = true
                        // Returning false lets Glide go on to set the drawable into cardImageView.
                        return false
                    }
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Handle resource load failure here
                        AppLogger.log(TAG, "Resource Load Failed")
                        // Return false to allow Glide to handle the placeholder
                        return false
                    }
                })
            requestBuilder.into(cardImageView)
        }
    }

    /**
     * Shows only the Lottie view and fetches the composition from murl. Once it is parsed, the
     * card appears and the view is reported. The card hides when the animation ends.
     */
    private fun setUpLottieAnimationView(data: PromotionData) {
        toggleVisibilityForCardViews(View.GONE, View.VISIBLE, View.GONE)
        cardMuteButton.visibility = View.GONE
        // repeatCount counts extra plays, so the default of 2 plays the animation three times
        // before onAnimationEnd hides the card.
        val repeatCnt = data.visDetails?.lottiePlayCnt ?: 2
        cardLottieAnimationView.repeatCount = repeatCnt
        LottieCompositionFactory.fromUrl(cardLottieAnimationView.context, data.murl)
            .addListener { composition ->
                // When the animation is successfully parsed
                cardLottieAnimationView.setComposition(composition)
                multimediaCardView.visibility = View.VISIBLE
                DoorUtilities.getInstance()
                    .logEventName(promotionData?.ga + "_viewed")
                data.jid?.let {
                    parentViewModel.trackPromotionEvent(promotionData, "VIEW")
                    parentViewModel.updatePromotionStatus(
                        it,
                        PromotionUpdateRequest(
                            actionType = ActionType.VIEWED.toString(),
                            UserId = DoorUtilities.getInstance().getUserId(this)
                        )
                    )
                }
                isPipVisible = true
            }
            .addFailureListener { throwable ->
                // When an error occurs while parsing the animation
                AppLogger.log(getActivityName(), throwable.message ?: "")
            }
        cardLottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Hides the card without going through closeCardView, so no click or skip is reported
            // when the animation ends on its own.
            override fun onAnimationEnd(animation: Animator) {
                isPipVisible = false
                multimediaCardView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Adds the sheet in a transaction committed with commitAllowingStateLoss, so showing it after
     * the activity has saved its state does not throw, though the dialog may be missing after a
     * restore. A null fragment commits an empty transaction.
     */
    private fun showDialogAllowingStateLoss(
        ft: FragmentManager,
        bottomSheetDialogFragmentAlert: BottomSheetDialogFragment?,
        customTag: String
    ) {
        val fragmentTransaction = ft.beginTransaction()
        if (bottomSheetDialogFragmentAlert != null) {
            fragmentTransaction.add(bottomSheetDialogFragmentAlert, customTag)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Chooses the bottom sheet by mtype. GENERIC with a TEMPLATE_2 content type gets
     * WelreRoBottomSheet; the match ignores case, and null content does not match. Any other
     * GENERIC, or IMAGE, goes to setUpWelreRoImageView. Every other mtype gets
     * ForumNudgeBottomSheet showing the preloaded page.
     */
    private fun showDynamicBottomNudge(data: PromotionData) {
        if (data.mtype == MediaType.GENERIC.toString()) {
            if (data.genericContent?.type.equals(ContentType.TEMPLATE_2.toString(), true)) {
                val welreRoBottomSheet = WelreRoBottomSheet(data)
                welreRoBottomSheet.setEventListener(object : WelreRoBottomSheet.WelreRoEventListener {
                    override fun onNudgeCloseEvent() {
                        setWelreRoListener(data)
                    }

                })
                welreRoBottomSheet.show(supportFragmentManager, "template_jacket")
                data.jid?.let {
                    parentViewModel.updatePromotionStatus(
                        it,
                        PromotionUpdateRequest(
                            actionType = ActionType.VIEWED.toString(),
                            UserId = DoorUtilities.getInstance().getUserId(this)
                        )
                    )
                }
                parentViewModel.trackPromotionEvent(promotionData, data.ga + "_viewed")

            } else setUpWelreRoImageView(data)
        } else if (data.mtype == MediaType.IMAGE.toString()) {
            setUpWelreRoImageView(data)
        } else {
            isBottomNudgeVisible = true
            forumNudgeBottomSheet = ForumNudgeBottomSheet.getInstance("")
            data.jid?.let {
                forumNudgeBottomSheet.setJacketId(data.jid)
            }
            // When visDetails does not give them, height falls back to a factor of 0.4 and to 600
            // dp.
            forumNudgeBottomSheet.setHeightFactor(data.visDetails?.hfact ?: 0.4f)
            forumNudgeBottomSheet.setHeightInDP(data.visDetails?.heightInDp ?: 600)
            data.murl?.let {
                // The trimmed url and the already loaded webView are handed to the sheet together.
                forumNudgeBottomSheet.setWebUrl(it.trim().toString())
                forumNudgeBottomSheet.hoodWebView = webView
            }

            // On close, the skip is tracked with data, but the status update uses the jid of
            // promotionData and is left out when that jid is null.
            forumNudgeBottomSheet.setForumNudgeCloseEventListener(object : ForumNudgeBottomSheet.ForumNudgeEventListener {
                override fun onNudgeCloseEvent() {
                    DoorUtilities.getInstance().logEventName(data.ga + "_skip")
                    parentViewModel.trackPromotionEvent(data, "SKIP")
                    promotionData?.let {
                        parentViewModel.updatePromotionStatus(
                            it.jid ?: return@let,
                            PromotionUpdateRequest(
                                actionType = ActionType.SKIPPED.toString(),
                                UserId = DoorUtilities.getInstance().getUserId(this@PromotionBaseActivity)
                            )
                        )
                    }
                }
            })
            if (data.visDetails?.isOuterClkEnabled == true) {
                forumNudgeBottomSheet.setCancelableFromOutside(true)
            } else {
                forumNudgeBottomSheet.setCancelableFromOutside(false)
            }
            // Show or hide the native cross button, shown by default
            if (data.visDetails?.hasClsBtn != false) {
                forumNudgeBottomSheet.showNativeCrossButton(true)
            } else forumNudgeBottomSheet.showNativeCrossButton(false)
            // The sheet is fully configured before this check. When the check refuses, nothing is
            // shown or reported.
            if (!parentViewModel.canShowPromotion())
                return
            showDialogAllowingStateLoss(
                supportFragmentManager,
                forumNudgeBottomSheet,
                "custom_dailog"
            )
            DoorUtilities.getInstance().logEventName(data.ga + "_viewed")
            promotionData?.let {
                parentViewModel.trackPromotionEvent(data, "VIEW")
                parentViewModel.updatePromotionStatus(
                    it.jid ?: return@let,
                    PromotionUpdateRequest(
                        actionType = ActionType.VIEWED.toString(),
                        UserId = DoorUtilities.getInstance().getUserId(this)
                    )
                )
            }
        }

    }

    /**
     * While the card is visible, back closes it and reports the outcome instead of leaving the
     * screen.
     */
    override fun onBackPressed() {
        if (isPipVisible)
            closeCardView()
        else
            super.onBackPressed()
    }

    /**
     * Arguments are in image, Lottie, video order, and each setup passes VISIBLE for its own view
     * only.
     */
    private fun toggleVisibilityForCardViews(
        visibilityImage: Int,
        visibilityLottie: Int,
        visibilityVideo: Int,
    ) {
        cardImageView.visibility = visibilityImage
        cardLottieAnimationView.visibility = visibilityLottie
        cardVideoView.visibility = visibilityVideo
    }

    /**
     * Reports CLICK if the card was tapped while visible, SKIP if it was visible and not tapped,
     * and nothing if it was never visible; the server hears of a click or skip only when the
     * promotion has a jid. It then stops the player and hides the card. It does
     * nothing before the card has been inflated.
     */
    public fun closeCardView() {
        if (::multimediaCardView.isInitialized) {

            // When jid is null, return@let leaves only this block, so the player is still released
            // and the card hidden below.
            promotionData?.let {
                if (isPipVisible && isCardClickedAction) {
                    parentViewModel.trackPromotionEvent(promotionData, "CLICK")
                    parentViewModel.updatePromotionStatus(
                        it.jid ?: return@let,
                        PromotionUpdateRequest(
                            actionType = ActionType.CLICKED.toString(),
                            UserId = DoorUtilities.getInstance().getUserId(this)
                        )
                    )

                } else if (isPipVisible) {
                    parentViewModel.trackPromotionEvent(promotionData, "SKIP")
                    parentViewModel.updatePromotionStatus(
                        it.jid ?: return@let,
                        PromotionUpdateRequest(
                            actionType = ActionType.SKIPPED.toString(),
                            UserId = DoorUtilities.getInstance().getUserId(this)
                        )
                    )
                }
            }

            // Runs on every close, so the lazy player is created here if no video card was ever
            // shown.
            exoPlayer.release()
            isPipVisible = false
            multimediaCardView.visibility = View.GONE
        }
    }

    /**
     * Called back by CallbackWebView when its page loads. The called flag makes the bottom nudge
     * appear at most once for this activity, even if more loads are reported or a later promotion
     * creates a new web view.
     */
    override fun onLoad() {
        if (!called) {
            promotionData?.let {
                showDynamicBottomNudge(it)
            }
            called = true
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The sheet is dismissed only when it exists, is added and isInLayout reports true.
        if (::forumNudgeBottomSheet.isInitialized) {
            if (forumNudgeBottomSheet.isAdded)
                if (forumNudgeBottomSheet.isInLayout)
                    forumNudgeBottomSheet.dismiss()

        }
    }

    /**
     * Unlike onPause, this resets the visibility flags and hides the card without reporting
     * anything, and does so only if the card was ever inflated.
     */
    override fun onStop() {
        super.onStop()
        if (::multimediaCardView.isInitialized) {
            isPipVisible = false
            isAlertDialogVisible = false
            isBottomNudgeVisible = false
            multimediaCardView.visibility = View.GONE
        }
    }


    /**
     * Glide target used by setUpWelreRoImageView. The bitmap only signals that the thumbnail
     * loaded; the sheet it shows is built from data, through the activity's private members.
     */
    private class CardBitmapTarget(
        private val data: PromotionData,
        private val activity: PromotionBaseActivity
    ) :
        SimpleTarget<Bitmap>() {
        /**
         * Repeats the no-thumbnail branch of setUpWelreRoImageView, but runs only after the
         * thumbnail arrives.
         */
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // Image is present, show the component sheet
            val bottomSheetFragment = WelreRoSheet(data)
            if (data.mtype == MediaType.IMAGE.toString())
            {
                bottomSheetFragment.setImageSource(true, data.murl.toString())
            }
            bottomSheetFragment.setListener(object : WelreRoSheet.NudgeListener {
                override fun onNudgeCloseEvent() {
                    activity.setWelreRoListener(data)
                }
            })
            bottomSheetFragment.show(activity.supportFragmentManager, "generic_jacket")
            activity.parentViewModel.trackPromotionEvent(activity.promotionData, data.ga + "_viewed")
            data.jid?.let {
                activity.parentViewModel.updatePromotionStatus(
                    it,
                    PromotionUpdateRequest(
                        actionType = ActionType.VIEWED.toString(),
                        UserId = DoorUtilities.getInstance().getUserId(activity)
                    )
                )
            }
        }

        /**
         * When the load fails, no sheet is shown and nothing is reported.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }
    }
}
