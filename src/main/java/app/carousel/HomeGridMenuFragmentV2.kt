/*
 * Drives the home screen, which has three parts: an Epoxy grid built from the view model's home
 * items (web banners, grid headings and tiles, card carousels), a horizontal discover ticket
 * carousel fed by a repository LiveData, and a hybrid web fragment that receives scroll and
 * grid-expansion events. onCreate registers the result launcher, creates the hybrid fragment and
 * loads the view models; onViewCreated binds views, registers on the event bus, installs the Epoxy
 * build callback and starts the observers. Every model build calls triggerDiscoverCardsIfReady, so
 * the discover section is set up at most once per view. The AtomicBoolean isCarouselVisible gates
 * the discover auto-scroll and is switched by scroll position, clicks, onResume and onStop. The
 * top-level extensions cache discover images as base64 JSON in preferences, log clicks and views,
 * and build a checkout countdown that shares countdownTimer, countdownTask and countdownTick with
 * the class.
 */
package app.carousel

import android.os.Handler
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bus.DiscoverEventBus
import app.carousel2.runCatchingException
import app.events.DataSource
import app.events.DiscoverDataEvent
import storage.DeviceIdentity
import prefs.PreferenceStore
import app.tickets.TicketAdapter
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.HomeGridItem
import com.app.nobrokerhood.newnobrokerhood.Ticket
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.RecyclerViewHelper.autoScroll
import app.carousel2.RecyclerViewHelper.enableInfiniteScroll
import app.carousel2.CarouselItemDecoration
import carouselutils.TaskRunner
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.app.nobrokerhood.BannerCardModel
import com.app.nobrokerhood.BookingCardModel
import com.app.nobrokerhood.GenericCarouselCardModel
import com.app.nobrokerhood.GridHeadingLargeModel
import com.app.nobrokerhood.GridHeadingSmallModel
import com.app.nobrokerhood.ImageCardModel
import com.app.nobrokerhood.InvitationCardModel
import com.app.nobrokerhood.LargeDoubleWidthGridItemModel
import com.app.nobrokerhood.LargeGridItemModel
import com.app.nobrokerhood.PaymentCardModel
import com.app.nobrokerhood.PinlessCardModel
import com.app.nobrokerhood.R
import com.app.nobrokerhood.SmallDoubleWidthGridItemModel
import com.app.nobrokerhood.SmallGridItemModel
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.activities.HybridDeeplinkActivity
import com.app.nobrokerhood.activities.HybridGenericActivity
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.fragments.DynamicWebFragment
import com.app.nobrokerhood.fragments.ForumNudgeBottomSheet
import com.app.nobrokerhood.fragments.HybridWebFragment
import com.app.nobrokerhood.fragments.SuperFragment
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.HomeScreenGridItemV2
import com.app.nobrokerhood.models.MyEvent
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.IntentModel
import com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel
import com.app.nobrokerhood.utilities.SmartNestedScrollView
import com.app.nobrokerhood.viewmodels.HomeViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import discover.DiscoverRepository
import events.WebEvent
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import java.util.Locale
import java.util.Timer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import listeners.ActivityCallbacks
import listeners.CarouselClickHandler
import listeners.FragmentCallbacks
import multitab.MultiTabCardModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import scroll.PageSnapScrollListener
import app.util2.AppLogger
import utils.CarouselDimens
import app.support.isPartiallyOrFullyVisible

// Counts down once per run; stops and clears the checkout timer when the counter drops below zero.
fun HomeGridMenuFragmentV2.createCheckoutTimerTask(
    seconds: Int,
    handler: Handler,
    progressBar: ProgressBar,
    progressTimeToCheckout: TextView
): TimerTask {
    // The counter is captured by the task and decremented on the timer thread before each check,
    // not on the main thread.
    var counter = seconds
    return object : TimerTask() {
        override fun run() {
            // Pre-decrement makes the count inclusive of zero. With seconds = 3, runs one to three
            // see 2, 1 and 0 and post an update. Run four sees -1 and tears the timer down, so the
            // last text shown is 0.
            if (--counter <= -1) {
                // The non-null assertions require that this task was stored in countdownTask and
                // scheduled on countdownTimer before its last run. Both fields are nulled
                // afterwards, so a later pinless bind can create a new pair.
                countdownTimer!!.cancel()
                countdownTask!!.cancel()
                countdownTimer = null
                countdownTask = null
                return
            }
            // TimerTask runs off the main thread, so view changes are posted to the handler.
            // countdownTick is read and incremented inside the posted block, so the progress value
            // advances on the main thread.
            handler.post {
                progressBar.progress = countdownTick++
                progressTimeToCheckout.text = counter.toString()
            }
        }
    }
}

/**
 * Runs in GlobalScope, so the downloads are not tied to this fragment's lifecycle and finish even
 * after the view is gone. The caller's list is changed in place: base64 and societyId are filled,
 * and it may be re-sorted.
 */
fun HomeGridMenuFragmentV2.cacheDiscoverData(tickets: ArrayList<Ticket>) {
    GlobalScope.launch {
        // The async children run on the default dispatcher in parallel, so the failure flag is
        // atomic. Any single failed download sets it.
        val failedToFetchFlag = AtomicBoolean(false)

        // Each ticket gets its own async download, so total time is about the slowest image rather
        // than the sum of all of them.
        val fetchTasks = tickets.map { ticket ->
            async {
                runCatchingException {
                    val base64 = getBase64Image(ticket.url, ticket.isDisableImageScaling, ticket.mode)
                    // A null image marks the batch as failed but does not stop the other
                    // downloads. This ticket keeps whatever base64 it already had.
                    if (base64 == null) {
                        failedToFetchFlag.set(true)
                    } else {
                        ticket.base64 = base64
                    }
                }
            }
        }

        // All downloads must end before the fallback decision, because the fallback compares the
        // whole list with the cache.
        fetchTasks.awaitAll()

        // Fall back to the cached images when any download failed and the cache matches the current tickets.
        if (failedToFetchFlag.get()) {
            // This reads the JSON that saveDiscoverData writes under the same key.
            val discoverData = PreferenceStore.getInstance().getString(DoorAppController.appContext, "discover_data", "")
            // Malformed cached JSON gives null here, so the fallback is skipped instead of
            // throwing.
            val cachedTickets = try {
                Gson().fromJson<ArrayList<Ticket>>(discoverData, object : TypeToken<ArrayList<Ticket>>() {}.type)
            } catch (e: Throwable) {
                null
            }

            // The fallback is used only when the cache has exactly as many tickets as the current
            // list and every cached ticket has an image. Otherwise the fresh results are saved as
            // they are.
            if (cachedTickets != null && cachedTickets.size == tickets.size && cachedTickets.all { it.base64 != null }) {
                // Both lists are sorted by id so that index i pairs tickets with the same id when
                // the two sets match. For example, ids [7,3] and cached [3,7] both become [3,7].
                if (tickets.size > 1) tickets.sortBy { t -> t.id }
                if (cachedTickets.size > 1) cachedTickets.sortBy { t -> t.id }

                for (i in 0 until tickets.size) {
                    // An image is copied only when the URLs are equal and not null. A ticket whose
                    // download succeeded but whose URL matches also takes the cached image.
                    if (tickets[i].url == cachedTickets[i].url && cachedTickets[i].url != null) {
                        tickets[i].base64 = cachedTickets[i].base64
                    }
                }
            }
        }

        // Each saved ticket is stamped with the current society id, so the cached data records
        // which society it belongs to.
        tickets.forEach {
            it.societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.appContext)
        }

        // Saving is switched to the main thread because it posts to the discover event bus.
        withContext(Dispatchers.Main) {
            saveDiscoverData(tickets)
        }
    }
}

/**
 * Announces the tickets as CACHE-sourced data on the discover bus, then persists them. An empty
 * list is stored as an empty string instead of "[]".
 */
fun HomeGridMenuFragmentV2.saveDiscoverData(tickets: ArrayList<Ticket>) {
    runCatchingException {
        DiscoverEventBus.getInstance().post(DiscoverDataEvent(tickets, DataSource.CACHE))
        PreferenceStore.getInstance().putString(
            DoorAppController.appContext,
            "discover_data",
            if (tickets.isEmpty()) "" else Gson().toJson(tickets)
        )
    }
}

/**
 * The event is sent on the IO dispatcher of the fragment's lifecycle scope, so it is dropped if
 * the fragment is destroyed first. A missing entityType is reported as "APP".
 */
fun HomeGridMenuFragmentV2.logGridItemClick(item: HomeGridItem) {
    lifecycleScope.launch(Dispatchers.IO) {
        DoorUtilities.getInstance().trackEvent(
            if (!item.entityType.isNullOrEmpty()) item.entityType else "APP",
            "" + DeviceIdentity.getInstance().deviceId,
            "CLICK",
            item.eventName,
            "",
            HashMap()
        )
    }
}

/**
 * position can be an infinite-scroll index, so it is reduced modulo count to the real ticket. For
 * example, position 7 with count 5 picks ticket 2 and builds the label "dnbhc3_" plus the ticket's
 * ea on click, or "dnbhv3_" on view.
 */
fun HomeGridMenuFragmentV2.sendNativeDiscoverGa(adapter: TicketAdapter, position: Int, count: Int, isClick: Boolean) {
    runCatchingException {
        val ticket = adapter.tickets[position % count]
        var label = ""
        var action = ""
        val id = ticket.id
        if (isClick) {
            action = "CLICK"
            // The label number is one-based (position % count + 1), while the list index is
            // zero-based.
            label = "dnbhc" + (position % count + 1) + "_" + ticket.ea
        } else {
            action = "VIEW"
            label = "dnbhv" + (position % count + 1) + "_" + ticket.ea
        }
        // Both the label log and the tracked event, typed "CARD" plus the ticket mode, go out off
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            DoorUtilities.getInstance().logEvent(label)
            DoorUtilities.getInstance().trackEvent("CARD" + ticket.mode, id, action, label, "", HashMap())
        }
    }
}

class HomeGridMenuFragmentV2 :
    SuperFragment(), CarouselClickHandler, FragmentCallbacks,
    CarouselCardView.CarouselListener {

    /**
     * This tick is shared by the checkout timer task and startCountdownTimer, and is used as the
     * progress bar value. Only increments of it are shown here.
     */
    internal var countdownTick = 0
    /**
     * Set from DoorUtilities.shouldRefreshDiscover on each discover result and read by the
     * auto-scroll loop, which clears it and restarts its step count at zero.
     */
    private var carouselRefreshed = false
    /**
     * Records that the last displayed result had no tickets. A later empty result then hides the
     * section, and a later NETWORK result is redrawn even after cached data.
     */
    private var isDiscoverEmpty = false
    /**
     * Becomes true once cached tickets are observed. It decides whether a NETWORK result is
     * redrawn, and whether a network failure hides the section or keeps the cached items.
     */
    private var loadedFromCache = false
    /**
     * Set when startCountdownTimer is entered, even if validation then returns. Later binds of the
     * pinless card check it and do not start another timer.
     */
    private var timerRunning = false
    internal var countdownTimer: Timer? = null
    internal var countdownTask: TimerTask? = null

    private val sharedPreferences: PreferenceStore = PreferenceStore.getInstance()
    /**
     * Created in setupDiscoverCards. The lifecycle callbacks check isInitialized because they can
     * run before the discover section has been set up.
     */
    private lateinit var isCarouselVisible: AtomicBoolean
    /**
     * Holds the items of the last CAROUSEL entry in the home list; both loaders overwrite it in
     * the same way.
     */
    private var gridItems: ArrayList<HomeGridItem>? = null
    /**
     * A copy of the last list received from the home items LiveData, compared against each new
     * emission.
     */
    private var carouselItems: List<HomeScreenGridItemV2> = emptyList()
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    var mainScrollView: SmartNestedScrollView? = null
        private set
    var discoverTitle: TextView? = null
        private set
    var discoverContainer: LinearLayout? = null
        private set
    var discoverShimmer: ShimmerFrameLayout? = null
        private set
    var discoverRecyclerView: RecyclerView? = null
        private set
    private var loadingShimmer: ShimmerFrameLayout? = null
    var epoxyRecyclerView: EpoxyRecyclerView? = null
        private set
    lateinit var hybridWebFragment: HybridWebFragment
    lateinit var handleGridClick: ActivityCallbacks
    /**
     * Assigned in initViewModels and replaced by each non-empty LiveData emission.
     * buildEpoxyModels iterates it on every build.
     */
    lateinit var homeGridListItem: List<HomeScreenGridItemV2>
    /**
     * The last page the discover carousel snapped to, used to ignore repeated snaps to the same
     * page. It is also reported as the position in view events for large double-width grid items.
     */
    var gridPosition = 0
    /**
     * Reset in onViewCreated and by resetDiscoverInitialized. While true,
     * triggerDiscoverCardsIfReady does nothing, so observers and scroll listeners are not added
     * twice.
     */
    private var discoverInitialized = false
    private lateinit var viewModel: HomeViewModel
    private lateinit var parentViewModel: ParentViewModel
    private lateinit var discoverAdapter: TicketAdapter
    private var discoverLayoutManager: LinearLayoutManager? = null

    private val appUtils: DoorUtilities = DoorUtilities.getInstance()
    private val gridEventListener = GridEventListener()
    private lateinit var nudgeBottomSheet: ForumNudgeBottomSheet
    private var forumQuestions: ArrayList<ForumQuestionModel> = ArrayList()

    private var database: DatabaseReference? = null
    private var valueEventListener: ChildEventListener? = null

    /**
     * The minimum spacing between scroll reports sent to the web view, unless a report is forced.
     */
    private val refreshIntervalMs = 1000L
    private var forceUpdate = false
    /**
     * The time of the last scroll report sent to the web view, in epoch milliseconds.
     */
    private var lastScrollUpdateTime = 0L
    private val tag = "HomeGridMenuFragmentV2"

    /**
     * The fragment is placed only when it is not already added, so repeated calls do nothing.
     * Exceptions from the transaction, such as committing after the state was saved, are logged
     * instead of thrown.
     */
    private fun addChildFragment(layout: Int, fragment: Fragment) {
        try {
            if (!fragment.isAdded) {
                val childTransaction = childFragmentManager.beginTransaction()
                childTransaction.replace(layout, fragment)
                childTransaction.commit()
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * The next Epoxy model build will run the discover setup again, for as long as the feature
     * flag and preference allow it.
     */
    fun resetDiscoverInitialized() {
        discoverInitialized = false
    }

    // Listener handed to the grid heading models.
    class GridEventListener

    /**
     * The steps run in this order on purpose. The visibility flag must exist before the scroll
     * listener and auto-scroll read it, and initRecyclerView attaches the adapter before any
     * result is submitted. The Glide manager caches the original downloaded data on disk.
     */
    private fun setupDiscoverCards() {
        isCarouselVisible = AtomicBoolean(true)
        val requestManager = Glide.with(requireContext()).setDefaultRequestOptions(
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
        )
        discoverAdapter = TicketAdapter(requestManager)
        initRecyclerView()
        // Each result is sorted by source. Empty data hides the section. An empty NETWORK result
        // clears the title and list. A failure hides only when nothing came from cache. Otherwise
        // the list is redrawn for CACHE, for a first NETWORK result, on a refresh, or after an
        // empty state.
        DiscoverRepository.getTicketsLiveData().observe(viewLifecycleOwner) { result ->
            discoverShimmer?.visibility = View.GONE
            discoverShimmer?.stopShimmer()
            discoverShimmer?.removeAllViews()
            if (result != null) {
                // && binds tighter than ||, so this reads (was empty and still empty) or adapter
                // missing. Either case hides the whole container.
                if (isDiscoverEmpty && result.tickets.isEmpty() || !this::discoverAdapter.isInitialized) {
                    discoverContainer?.visibility = View.GONE
                    return@observe
                }
                if (result.source == DataSource.CACHE) {
                    loadedFromCache = true
                }
                // An empty network answer also resets loadedFromCache, so the next network result
                // is treated as the first one.
                if (result.source == DataSource.NETWORK && result.tickets.isEmpty()) {
                    discoverTitle?.visibility = View.GONE
                    discoverRecyclerView?.visibility = View.GONE
                    postTicketsToBackground(ArrayList())
                    loadedFromCache = false
                    return@observe
                }
                // With cached items already shown, a network failure leaves them on screen.
                // Without them, the title and list are hidden.
                if (result.source == DataSource.NETWORK_FAILURE && !loadedFromCache) {
                    discoverTitle?.visibility = View.GONE
                    discoverRecyclerView?.visibility = View.GONE
                    return@observe
                }
                val refresh = DoorUtilities.shouldRefreshDiscover()
                carouselRefreshed = refresh
                // For example, a CACHE result followed by a NETWORK result with no refresh and a
                // non-empty list skips the redraw and only reaches the logging below. A NETWORK
                // result that comes first always redraws.
                if (result.source == DataSource.CACHE ||
                    result.source == DataSource.NETWORK && !loadedFromCache ||
                    refresh ||
                    result.source == DataSource.NETWORK && isDiscoverEmpty
                ) {
                    // An empty ticket list asks the view model to initialise discover cards and
                    // records the empty state, so later results follow the isDiscoverEmpty rules.
                    if (result.tickets.isEmpty()) {
                        viewModel.initDiscoverCards()
                        isDiscoverEmpty = true
                        return@observe
                    }
                    discoverAdapter.submitList(result.tickets)
                    // Old decorations are removed before one sized for the new ticket count is
                    // added, so spacing does not pile up over repeated results.
                    discoverRecyclerView?.let { it.removeItemDecorations() }
                    discoverRecyclerView?.let {
                        val context = requireContext()
                        it.addItemDecoration(CarouselItemDecoration(context, result.tickets.size))
                    }
                    discoverRecyclerView?.let {
                        // Infinite scroll is configured with the real ticket count, which
                        // sendNativeDiscoverGa and scrollCarousel use as the modulus.
                        it.enableInfiniteScroll(result.tickets.size)
                    }
                    isDiscoverEmpty = false
                    if (refresh) {
                        // A full rebind is forced only on refresh, so rows already bound with the
                        // same item are redrawn as well.
                        discoverAdapter.notifyDataSetChanged()
                    }
                }
                // Every network result goes to loadTicketsAsync, whether or not the list was
                // redrawn above.
                if (result.source == DataSource.NETWORK) {
                    loadTicketsAsync(result.tickets)
                }
            }
        }
        discoverRecyclerView?.let {
            val context = requireContext()
            // A snap to the page already recorded is ignored, so each page change is handled once.
            it.addOnScrollListener(PageSnapScrollListener(context) { position ->
                if (gridPosition == position) {
                    return@PageSnapScrollListener
                }
                gridPosition = position
                scrollCarousel(discoverAdapter, position, false)
            })
        }
        // Auto-scroll starts here, after the adapter exists, using a step width of 170.
        enableAutoScroll(requireContext(), 170.0f, discoverAdapter)
        adapterInit()
        // The discover container's visibility inside the main scroll view is checked on every
        // scroll change, which pauses or resumes the auto-scroll.
        mainScrollView?.setOnScrollChangeListener(View.OnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            this.updateCarouselVisibility(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        })
    }

    private fun adapterInit() {
        // Clicks without a link, or after the fragment has lost its context, are ignored. A type
        // of "NATIVE", in any case, opens an in-app feature with the ticket's bundle data;
        // anything else opens the link as a hybrid deeplink.
        discoverAdapter.setClickListener { data, position ->
            if (data != null && !data.link.isNullOrEmpty() && context != null) {
                scrollCarousel(discoverAdapter, position, true)
                if ("NATIVE".equals(data.type, true)) {
                    val carouselLauncher = HomeCarouselHelper()
                    carouselLauncher.launchFeature(
                        context!!,
                        data.link, data.bundleData
                    )
                } else {
                    HybridDeeplinkActivity.open(activity, data.link)
                }
                // Auto-scroll is paused after a launch; onResume and scroll visibility checks turn
                // it back on.
                isCarouselVisible.set(false)
            }
        }
    }

    private fun initRecyclerView() {
        discoverRecyclerView?.let { view ->
            view.adapter = discoverAdapter
            // Scroll listeners from an earlier setup are cleared here, before the page-snap
            // listener is added again.
            view.clearOnScrollListeners()
            view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            discoverLayoutManager = view.layoutManager as LinearLayoutManager
            // Item animations are off, so submitted lists and the refresh rebind do not animate.
            view.itemAnimator = null
        }
    }

    /**
     * Only the containment test matters; the scroll coordinates are ignored. When mainScrollView
     * is null, the flag keeps its last value.
     */
    private fun updateCarouselVisibility(
        view: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val scrollView = mainScrollView ?: return
        val container = discoverContainer
        // Any part of the discover container on screen counts as visible and keeps auto-scroll
        // running.
        if (container != null && container.isPartiallyOrFullyVisible(scrollView)) {
            isCarouselVisible.set(true)
            return
        }
        isCarouselVisible.set(false)
    }

    private fun loadTicketsAsync(ticketList: ArrayList<Ticket>) {
        lifecycleScope.launch(Dispatchers.IO) {
            postTicketsToBackground(ticketList)
        }
    }

    /**
     * The TaskRunner job only logs how many tickets arrived.
     */
    private fun postTicketsToBackground(ticketList: ArrayList<Ticket>) {
        TaskRunner.run {
            AppLogger.debug("HomeGridMenuFragmentV2", "Discover tickets: " + ticketList.size)
        }
    }

    /**
     * Both the snap listener and the click handler call this. It only logs the position, the
     * ticket count and whether the switch was a click.
     */
    private fun scrollCarousel(carouselAdapter: TicketAdapter, position: Int, isManualSwitch: Boolean) {
        if (carouselAdapter.tickets == null) {
            return
        }
        val adapterSize = carouselAdapter.tickets.size
        if (position % adapterSize < adapterSize && position >= 0) {
            TaskRunner.run {
                AppLogger.debug(tag, "Carousel position $position of $adapterSize, manual: $isManualSwitch")
            }
        }
    }

    /**
     * The event name is the item's event name plus "_view_" plus the position, for example
     * "offer_view_2", sent with the section name. Any null argument or any non-zero state sends
     * nothing.
     */
    private fun sendViewEvent(section: String, eventName: String?, position: Int?, visibilityState: Int?) {
        // State 0 is the visible state reported by the visibility tracker
        if (!TextUtils.isEmpty(eventName) && position != null && visibilityState != null && visibilityState == 0) {
            DoorUtilities.getInstance().logViewEvent(eventName + "_view_" + position, section)
        }
    }

    /**
     * This runs once per top-level item on every model build, so the discover setup depends on the
     * guard below. With no items, a build never reaches it.
     */
    private fun triggerDiscoverCardsIfReady() {
        // Turning the feature off hides the section and clears the guard, so turning it back on
        // sets it up again on the next build.
        if (!DoorUtilities.isFeatureEnabled("DISCOVER_CARDS", true)) {
            discoverInitialized = false
            discoverContainer?.visibility = View.GONE
            return
        }
        if (discoverInitialized) return
        // The preference defaults to true, so the carousel is shown unless it has been turned off
        // explicitly.
        val isHomepageExists = sharedPreferences.readPreference(activity, "home_native_discover_carousel_V2", true)

        if (isHomepageExists) {
            // The shimmer runs until the first repository result, which hides and empties it.
            discoverShimmer?.visibility = View.VISIBLE
            discoverShimmer?.startShimmer()
            setupDiscoverCards()
            discoverContainer?.visibility = View.VISIBLE
        } else {
            discoverContainer?.visibility = View.GONE
        }
        // The section is marked initialized even when the preference hides it, so the preference
        // is not read again until resetDiscoverInitialized is called or a new view is created.
        discoverInitialized = true
    }

    private fun startCountdownTimer(progress: ProgressBar, result: PinlessCardModel, txt: TextView) {
        // The flag is set before validation, so an invalid time still stops later binds from
        // starting a timer.
        timerRunning = true

        // 1. Get the raw remaining time string.
        val remainingTimeString = result.itemData().additionalData?.remainingTime2DigitCount ?: ""

        // 2. Validate input before proceeding.
        if (remainingTimeString.isEmpty() || !TextUtils.isDigitsOnly(remainingTimeString)) {
            return // Exit if input is not a valid, non-empty number.
        }

        remainingTimeString.toInt()
        val additionalData = result.itemData().additionalData
        val timeUnit = additionalData?.remainingTimeUnit
        if (timeUnit != "mins") {
            timeUnit == "hrs"
        }
        // Use a handler to update the UI on the main thread from the timer thread.
        val handler = Handler()

        // Worked example: "05" gives countdown 5 and max 4. The ticks show 5, 4, 3, 2, 1 and 0
        // about a second apart. After 0 is shown, countdown becomes -1 and both the task and the
        // timer are cancelled.
        var countdown = remainingTimeString.toInt()
        countdownTimer = Timer()
        progress.max = countdown - 1
        // The whole tick body is posted, so countdown and countdownTick change only on the main
        // thread.
        countdownTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    progress.progress = countdownTick
                    txt.text = countdown.toString()
                    countdownTick++
                    countdown--
                    if (countdown < 0) {
                        countdownTask?.cancel()
                        countdownTimer?.cancel()
                    }
                }
            }
        }
        // The first tick runs at once, and then every 1000 ms.
        countdownTimer!!.schedule(countdownTask, 0L, 1000L)
    }

    private fun observeTaskPaneEvents() {
        val appUtils = DoorUtilities.getInstance()
        // Both ids are read from application-context preferences. A blank value for either means
        // no listener is attached.
        val societyId: String = appUtils.getSocietyId(DoorAppController.getAppContext())
        val userId: String = DoorUtilities.getInstance().getUserId(DoorAppController.getAppContext())

        if (societyId.isBlank()) {
            return
        }

        if (userId.isBlank()) {
            return
        }

        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference
        // The path is built from both ids, so each user listens only to their own node under the
        // society.
        val path = "events/TASK_PANE/$societyId/users/$userId"
        // The Realtime Database calls onDataChange once with the current value when the listener
        // is attached, and again on each change. Every call refetches the home tags.
        myRef.child(path).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapShot: DataSnapshot) {
                viewModel.getHomeTagFromApi()
            }

            // A cancelled listen, such as a denied read, is only logged; no retry is made here.
            override fun onCancelled(p0: DatabaseError) {
                AppLogger.error(tag, "permission Denied")
            }
        })
    }

    /**
     * Exceptions raised while installing the build callback are logged, so a failed setup leaves
     * the grid empty instead of crashing the view.
     */
    fun setupDiscoverEpoxy() {
        epoxyRecyclerView?.itemAnimator = null
        try {
            setupEpoxy()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * withModels keeps the lambda as the build callback. Every requestModelBuild, including those
     * from observeHomeGridItems, runs buildEpoxyModels again.
     */
    private fun setupEpoxy() {
        val epoxyRecyclerView = epoxyRecyclerView ?: return

        epoxyRecyclerView.withModels {
            buildEpoxyModels(this)
        }
    }

    private fun buildEpoxyModels(controller: EpoxyController) {
        // There are 1024 spans, so each item takes totalSpanCount / spanCount of them. A spanCount
        // of 4 gives 256 spans, or four per row. A spanCount of 3 gives 341, which leaves one span
        // unused per row.
        val gridLayoutManager = GridLayoutManager(context, 1024)
        if (epoxyRecyclerView != null) {
            epoxyRecyclerView!!.layoutManager = gridLayoutManager

            homeGridListItem.forEachIndexed { index, homeScreenGridItemV2 ->
                // Banner
                if (homeScreenGridItemV2.type == "WEBVIEW_BANNER") {
                    val bannerUrl: CharSequence? = homeScreenGridItemV2.url
                    if (!bannerUrl.isNullOrEmpty()) {
                        EpoxyWebViewModel()
                            .id(index)
                            .width(homeScreenGridItemV2.width)
                            .height(homeScreenGridItemV2.height)
                            .fragmentManager(childFragmentManager)
                            .url(homeScreenGridItemV2.url!!)
                            .onBind { _, _, _ -> }
                            .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / homeScreenGridItemV2.spanCount }
                            .addTo(controller)
                    }
                }

                // Grid Titles and items
                else if (homeScreenGridItemV2.type == "GRID") {
                    if (!TextUtils.isEmpty(homeScreenGridItemV2.heading)) {
                        // Both heading models are built, but addIf adds only the one whose
                        // headingType matches, ignoring case. A heading with any other type adds
                        // no title.
                        GridHeadingLargeModel()
                            .id(index)
                            .model(homeScreenGridItemV2)
                            .btnModel(homeScreenGridItemV2.optionBtn)
                            .listener(gridEventListener)
                            .spanSizeOverride { _, _, _ -> 1024 }
                            .onBind { _, _, _ -> }
                            .addIf(homeScreenGridItemV2.headingType.equals("large", true), controller)
                        GridHeadingSmallModel()
                            .id(index)
                            .model(homeScreenGridItemV2)
                            .btnModel(homeScreenGridItemV2.optionBtn)
                            .listener(gridEventListener)
                            .spanSizeOverride { _, _, _ -> 1024 }
                            .onBind { _, _, _ -> }
                            .addIf(homeScreenGridItemV2.headingType.equals("small", true), controller)
                    }
                    // Small tiles are placed straight into the grid. Double-width tiles are always
                    // added, while plain tiles flagged ignore are left out.
                    if (homeScreenGridItemV2.headingType.equals("small", true)) {
                        homeScreenGridItemV2.item.forEachIndexed { itemIndex, item ->
                            if (item.doubleWidthCard) {
                                SmallDoubleWidthGridItemModel()
                                    .item(item)
                                    .id(itemIndex)
                                    .listener(this)
                                    .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / homeScreenGridItemV2.spanCount }
                                    .addTo(controller)
                            } else {
                                val smallItemModel = SmallGridItemModel()
                                    .item(item)
                                    .id(itemIndex)
                                    .listener(this)
                                    .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / homeScreenGridItemV2.spanCount }
                                if (!item.ignore) {
                                    smallItemModel.addTo(controller)
                                }
                            }
                        }
                    } else if (homeScreenGridItemV2.headingType.equals("large", true)) {
                        // Large tiles go inside one horizontal carousel instead of the grid. The
                        // flag records whether any of them is double-width, which changes how many
                        // fit on screen.
                        var hasDoubleWidthCard = false
                        val largeItemModels = homeScreenGridItemV2.item.mapIndexed { itemIndex, gridItem ->
                            val itemModel: DataBindingEpoxyModel
                            if (gridItem.doubleWidthCard) {
                                itemModel = LargeDoubleWidthGridItemModel()
                                    .item(gridItem)
                                    .onVisibilityStateChanged { _, _, visibilityState ->
                                        if (gridItem.sendEventToServer) {
                                            // The view event reports gridPosition, the discover
                                            // carousel's current page, not this tile's index.
                                            sendViewEvent("SERVICES_YOU_NEED", gridItem.eventName, gridPosition, visibilityState)
                                        }
                                    }
                                    .id(itemIndex)
                                    .listener(this)
                                    .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / homeScreenGridItemV2.spanCount }
                                hasDoubleWidthCard = true
                            } else {
                                itemModel = LargeGridItemModel()
                                    .item(gridItem)
                                    .id(itemIndex)
                                    .listener(this)
                                    .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / homeScreenGridItemV2.spanCount }
                            }
                            itemModel
                        }
                        // With a double-width tile, the carousel shows 0 views per screen instead
                        // of 4.9 (four full tiles and part of a fifth).
                        CarouselModel_()
                            .id("society_corner_carousel")
                            .numViewsToShowOnScreen(if (hasDoubleWidthCard) 0.0f else 4.9f)
                            .padding(Carousel.Padding.dp(0, 0, 0, 0, 0))
                            .models(largeItemModels)
                            .onBind { _, carousel, _ ->
                                carousel.background = ContextCompat.getDrawable(DoorAppController.getAppContext(), R.drawable.bg_carousel_plain)
                                // The carousel wraps its height to the tallest tile, and the
                                // background is set again on every bind.
                                val params = carousel.layoutParams
                                if (params != null) {
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                carousel.layoutParams = params
                            }
                            .addTo(controller)
                        // The snap helper factory is global to the Carousel class, so carousels
                        // created after this call are built without snapping.
                        Carousel.setDefaultGlobalSnapHelperFactory(null)
                    }
                }

                // Carousel
                if (homeScreenGridItemV2.type == "CAROUSEL") {
                    // Null wrappers are dropped first. A card carousel is built even when the list
                    // is empty.
                    val carouselDetails = homeScreenGridItemV2.carouselDetails?.filterNotNull() ?: emptyList()
                    // Cards with their own width are shown without a fixed number per screen
                    val hasCustomWidth = carouselDetails.any { wrapper ->
                        wrapper.firstItem?.cardUiData?.width != null &&
                                wrapper.firstItem.cardUiData.width!! > 0
                    }
                    // The filter keeps only wrappers with a first item, so the later non-null
                    // assertions on firstItem hold. position counts only the kept wrappers.
                    val carouselModels = carouselDetails
                        .filter { it.firstItem != null }
                        .mapIndexed { position, currentItem ->
                            val model: EpoxyModel<*> =
                                if (currentItem.carouselType.equals("PINLESS_CARD_TEMPLATE", true)) {
                                    PinlessCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("PINLESS_CARD", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .onBind { model, holder, _ ->
                                            val progressBar = holder.dataBinding.root.findViewById<ProgressBar>(R.id.checkout_progress_bar)
                                            val progressTimeToCheckout = holder.dataBinding.root.findViewById<TextView>(R.id.progress_time_to_checkout)
                                            val timeUnitView = holder.dataBinding.root.findViewById<TextView>(R.id.time_unit_view)
                                            val comingSoonView = holder.dataBinding.root.findViewById<TextView>(R.id.coming_soon_view)
                                            // Only the first pinless bind starts a countdown.
                                            // Rebinding shows the counter the timer is already
                                            // updating.
                                            if (!timerRunning) {
                                                startCountdownTimer(progressBar, model, progressTimeToCheckout)
                                                timeUnitView.text = model.itemData().additionalData?.remainingTimeUnit
                                            }
                                            comingSoonView.setOnClickListener {
                                                DoorUtilities.getInstance().showToast("Coming Soon...", comingSoonView.context)
                                            }
                                        }
                                } else if ((currentItem.carouselType.equals("LIST_CARD_TEMPLATE", true) ||
                                            currentItem.carouselType.equals("LIST_CARD_EMPTY_TEMPLATE", true)) &&
                                    !currentItem.totalItems.isNullOrEmpty()
                                ) {
                                    // List and multi-tab templates need a non-empty totalItems
                                    // list. Booking and payment cards need a first item that is
                                    // not in the empty state. Otherwise they fall through to the
                                    // generic card.
                                    ListCardModel()
                                        .id(position)
                                        .viewModel(viewModel)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .wrapper(currentItem)
                                        .position(position)
                                        .onBind { _, cardView, _ ->
                                            val layoutParams = cardView.layoutParams
                                            // A width set on the card is converted from dp to
                                            // pixels on each bind. Without one, the layout params
                                            // are left unchanged.
                                            val width = currentItem.firstItem?.cardUiData?.width
                                            if (width != null) {
                                                if (layoutParams != null) {
                                                    layoutParams.width = DoorUtilities.dpToPx(width.toInt()).toInt()
                                                }
                                            }
                                            cardView.layoutParams = layoutParams
                                        }
                                        .listener(this)
                                } else if (currentItem.carouselType.equals("BOOKING_TEMPLATE", true) &&
                                    !currentItem.firstItem!!.emptyState
                                ) {
                                    BookingCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .items(listOf(currentItem.firstItem))
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .listener(this)
                                } else if (currentItem.carouselType.equals("PAYMENT_TEMPLATE", true) &&
                                    !currentItem.firstItem!!.emptyState
                                ) {
                                    PaymentCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .listener(this)
                                } else if (currentItem.carouselType.equals("IMAGE_CARD_TEMPLATE", true)) {
                                    ImageCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .listener(this)
                                } else if (currentItem.carouselType.equals("BANNER_TEMPLATE", true)) {
                                    BannerCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .listener(this)
                                } else if (currentItem.carouselType.equals("INVITATION_TEMPLATE", true)) {
                                    InvitationCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .listener(this)
                                } else if (currentItem.carouselType.equals("MULTI_TAB_TEMPLATE", true) &&
                                    !currentItem.totalItems.isNullOrEmpty()
                                ) {
                                    MultiTabCardModel()
                                        .id(position)
                                        .viewModel(viewModel)
                                        .wrapper(currentItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                } else {
                                    GenericCarouselCardModel()
                                        .id(position)
                                        .item(currentItem.firstItem)
                                        .onVisibilityStateChanged { _, _, visibilityState ->
                                            sendViewEvent("GENERIC_CAROUSEL", currentItem.viewEvent, position, visibilityState)
                                        }
                                        .listener(this)
                                }
                            model
                        }
                    // The outer carousel takes its per-screen count from CarouselDimens, unless a
                    // card has a custom width. Its padding is 13, 8, 8 and 18 dp for the left,
                    // top, right and bottom edges, with 8 dp between items.
                    CarouselModel_()
                        .id("Carousel")
                        .models(carouselModels)
                        .numViewsToShowOnScreen(if (hasCustomWidth) 0.0f else CarouselDimens.visibleCount())
                        .padding(Carousel.Padding.dp(13, 8, 8, 18, 8))
                        .onBind { _, carousel, _ ->
                            carousel.background = resources.getDrawable(R.drawable.bg_carousel_rounded)
                            // The view model's one-shot flag returns the carousel to its first
                            // card, then clears itself, so later binds keep the user's scroll
                            // position.
                            if (viewModel.shouldScrollCarouselToStart()) {
                                carousel.scrollToPosition(0)
                                viewModel.setScrollCarouselToStart(false)
                            }
                            // With custom widths, the count-based sizing is off, so the height is
                            // fixed from CarouselDimens to stop the row collapsing or growing with
                            // its cards.
                            if (hasCustomWidth) {
                                val params = carousel.layoutParams
                                if (params != null) {
                                    params.height = DoorUtilities.dpToPx(CarouselDimens.carouselHeight()).toInt()
                                }
                                carousel.layoutParams = params
                            }
                            // View scroll-change listeners exist only from API 23, so older
                            // devices never send the scroll event.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                carousel.setOnScrollChangeListener { _, scrollX, _, oldScrollX, _ ->
                                    if (scrollX - oldScrollX > 20.0f || oldScrollX - scrollX > 20.0f) {
                                        // The scroll event is recorded once per visit
                                        if (!Companion.isResumed) {
                                            // A move of more than 20 px in either direction counts
                                            // as a user scroll. Companion.isResumed is cleared in
                                            // onPause, so at most one event is sent per resumed
                                            // visit.
                                            AppLogger.debug(tag, "HomeCarouselScroll event recorded.")
                                            Companion.isResumed = true
                                            DoorUtilities.getInstance().sendFirebaseEvent("home_carousel_scroll")
                                        }
                                    }
                                }
                            }
                            // The tracker drives the onVisibilityStateChanged callbacks of the
                            // cards, which is how sendViewEvent gets its view events.
                            EpoxyVisibilityTracker().attach(carousel)
                        }
                        .addTo(controller)
                }
                // This sits inside the loop, so it runs after every top-level item. Only the first
                // call in a view does any work.
                triggerDiscoverCardsIfReady()
            }
        }
    }

    private fun isVerifiedMember(): Boolean {
        // Verification is checked before approval. Both must pass before the forum scroll event
        // can be logged.
        if (!PreferenceStore.getInstance().readPreference(activity, "userVerifiedPref", false)) {
            return false
        }
        if (!DoorUtilities.isUserApproved()) {
            return false
        }
        return true
    }

    /**
     * The coroutine runs in the fragment's lifecycle scope, not the view's, so it survives view
     * recreation until the fragment is destroyed. It waits 2000 ms, then tries one step every 2600
     * ms.
     */
    private fun enableAutoScroll(context: Context, itemWidth: Float, adapter: TicketAdapter) {
        var scrollIndex = 0
        lifecycleScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
            delay(2000L)
            while (isActive) {
                delay(2600L)
                // Steps happen only while the carousel is on screen and the fragment is not
                // hidden. scrollIndex advances only on those steps.
                if (isCarouselVisible.get() && !isHidden) {
                    discoverRecyclerView?.let { view ->
                        view.autoScroll(
                            context,
                            itemWidth,
                            adapter,
                            scrollIndex < adapter.tickets.size
                        )
                    }
                    // The step flag is true for the first size steps. With three tickets, steps 0,
                    // 1 and 2 pass true and step 3 onward pass false, until a refresh resets the
                    // count to 0.
                    scrollIndex++
                    if (carouselRefreshed) {
                        carouselRefreshed = false
                        scrollIndex = 0
                    }
                }
            }
        }
    }

    /**
     * Unverified users see the verification prompt, and verified but unapproved users go to
     * handleGridClick when it is set. Only then does one target run, in this order: a feature with
     * a bundle, a named activity, a deeplink, a dialog.
     */
    private fun handleCarouselClick(context: Context?, itemData: CarouselItemDomainModel, section: String?) {
        if (!PreferenceStore.getInstance().readPreference(context, "userVerifiedPref", false)
        ) {
            DoorUtilities.getInstance().showVerificationPrompt(context)
            return
        }
        if (!DoorUtilities.isUserApproved()) {
            if (this::handleGridClick.isInitialized) handleGridClick.onUnverifiedUser()
            return
        }

        val additionalData = itemData.additionalData
        val dialogName = additionalData?.dialogToShow

        val carouselLauncher = HomeCarouselHelper()

        // Activity launch info
        val (firebaseEventName, fireBaseParameter1, jsonObject) =
            carouselLauncher.getAndroidClickTarget(section, itemData)
        val bundleJson = jsonObject?.toString() ?: ""

        // Deeplink info
        val (action, fireBaseParameter) = carouselLauncher.getHybridClickTarget(section, itemData)

        when {
            // This branch runs only when a bundle is present and the name is not blank. A name
            // without a bundle goes to the plain activity start below.
            firebaseEventName != null && !firebaseEventName.isBlank() && bundleJson.isNotEmpty() -> {
                if (context != null) {
                    carouselLauncher.launchFeature(
                        context,
                        firebaseEventName,
                        bundleJson,
                        "",
                        "",
                        ""
                    )
                }
                fireBaseParameter1?.takeIf { it.isNotEmpty() }
                    ?.let { DoorUtilities.getInstance().sendFirebaseEvent(it) }
            }

            firebaseEventName != null && !firebaseEventName.isBlank() -> {
                if (context != null) {
                    carouselLauncher.startActivityByName(firebaseEventName, context)
                }
                fireBaseParameter1?.takeIf { it.isNotEmpty() }
                    ?.let { DoorUtilities.getInstance().sendFirebaseEvent(it) }
            }

            action != null && !action.isBlank() -> {
                // Ordinary deeplinks open natively. Links marked openInHybrid=true, or ending in
                // pdf, jpeg, jpg or png, open in the hybrid activity through activityLauncher, so
                // an OK result can switch to the forum tab.
                activity?.let { safeActivity ->
                    if (!action.contains("openInHybrid=true") &&
                        !action.endsWith("pdf") &&
                        !action.endsWith("jpeg") &&
                        !action.endsWith("jpg") &&
                        !action.endsWith("png")
                    ) {
                        DoorUtilities.openDeeplink(action, safeActivity)
                    } else {
                        val intent = Intent(safeActivity, HybridDeeplinkActivity::class.java)
                        intent.putExtra("url", action)
                        activityLauncher?.launch(intent)
                    }
                }
                fireBaseParameter?.takeIf { it.isNotEmpty() }?.let {
                    DoorUtilities.getInstance().sendFirebaseEvent(it)
                }
            }

            dialogName != null && !dialogName.isBlank() -> {
                carouselLauncher.showDialogByName(dialogName, requireFragmentManager())
            }
        }

        // Send tracking event
        when {
            // Only one server event is sent: the Android target's parameter wins over the deeplink
            // one. It is sent even when no launch branch matched.
            fireBaseParameter1?.isNotEmpty() == true -> {
                DoorUtilities.getInstance().logServerEvent(
                    "GENERIC_CAROUSEL",
                    "",
                    section,
                    fireBaseParameter1,
                    "",
                    hashMapOf()
                )
            }

            fireBaseParameter?.isNotEmpty() == true -> {
                DoorUtilities.getInstance().logServerEvent(
                    "GENERIC_CAROUSEL",
                    "",
                    section,
                    fireBaseParameter,
                    "",
                    hashMapOf()
                )
            }
        }
    }

    /**
     * The report is throttled. With the last report at 10 000 ms, a call at 10 500 is skipped
     * unless forced, and a call at 11 001 goes through. Scroll-stop and touch-release calls pass
     * true and always report.
     */
    private fun updateScrollPosition(forceUpdate: Boolean) {
        val shouldUpdate = this.forceUpdate ||
                forceUpdate ||
                (lastScrollUpdateTime + refreshIntervalMs < System.currentTimeMillis())

        if (shouldUpdate) {
            lastScrollUpdateTime = System.currentTimeMillis()
            val safeNestedScrollView = mainScrollView
            if (safeNestedScrollView != null) {
                // The values are the scroll view's absolute offsets, not changes since the last
                // report.
                val deltaY = safeNestedScrollView.scrollY
                val deltaX = safeNestedScrollView.scrollX
                dispatchWebViewScroll(deltaY, deltaX)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun dispatchWebViewScroll(top: Int, left: Int) {
        // hybridWebFragment is created in onCreate, so it exists here. A web view that has not
        // been created yet reports a top of 0.
        val webViewTop = hybridWebFragment.webView?.top ?: 0
        // The screen height comes from the system display metrics, not from this window or view.
        val heightPixels = Resources.getSystem().displayMetrics.heightPixels
        val map: MutableMap<String, String> = HashMap()
        // All values are sent as strings under the keys top, Left, webViewTop and screenHeight,
        // with Left capitalised.
        map["top"] = "" + top
        map["Left"] = "" + left
        map["webViewTop"] = "" + webViewTop
        map["screenHeight"] = "" + heightPixels
        hybridWebFragment.dispatchEventToWeb(WebEvent.WEB_VIEW_SCROLL_EVENT, map)
    }

    private fun showBottomHybridViewIfRequired() {
        Log.d(tag, "showBottomHybridViewIfRequired: called")
        // The listener is set on every call, but addChildFragment skips a fragment that is already
        // added, so repeated true values from the LiveData do not attach it twice.
        hybridWebFragment.setOnHybridPageLoadedListener(this)
        addChildFragment(R.id.openLibraryFrame, hybridWebFragment)
    }

    /**
     * Creates the hybrid web fragment for the home hybrid url stored in preferences.
     */
    private fun setupMenu() {
        // The home web page URL comes from a stored preference, with a built-in address as the
        // default.
        val urlToLoad = PreferenceStore.getInstance().readStringPreference(
            activity,
            "home_hybrid_url",
            "https://explore.portal.example/explore-page?openInHybrid=true&initialLoader=false&fromHomePage=true&showNativeError=false"
        )
        hybridWebFragment = HybridWebFragment.getInstance(urlToLoad)
    }

    private fun initViewModels() {
        try {
            // HomeViewModel is scoped to the activity, so it is shared with the activity and its
            // other fragments. Without an activity the exception is logged and viewModel stays
            // unset.
            val model = activity?.let { ViewModelProvider(it)[HomeViewModel::class.java] }
                ?: throw Exception("Invalid Activity")
            viewModel = model

            try {
                // A failure to get ParentViewModel is logged separately, so the home setup goes on
                // without it.
                parentViewModel = ViewModelProvider(requireActivity())[ParentViewModel::class.java]
            } catch (e: Exception) {
                AppLogger.logException(e)
            }

            val id = DoorUtilities.getInstance().selectedApartment.id
            viewModel.setApartmentId(id)
            viewModel.setSocietyId(DoorUtilities.getInstance().getSocietyId(activity))
            viewModel.setUserId(DoorUtilities.getInstance().getPersonId(activity))

            // The first list is read synchronously, so buildEpoxyModels has items even before the
            // LiveData emits.
            homeGridListItem = viewModel.getHomeScreenGridItems()

            for (item in homeGridListItem) {
                if (item.type == "CAROUSEL") {
                    gridItems = item.item
                }
            }

            // The Realtime Database listener is attached only when the view model invokes this
            // callback, not during view setup.
            viewModel.setOnTaskPaneListener {
                observeTaskPaneEvents()
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun observeCarouselEvents() {
        // Each click event from the view model carries the item and its section, and uses the
        // fragment's current context.
        viewModel.carouselPairLiveData.observe(viewLifecycleOwner) { clickData ->
            handleCarouselClick(context, clickData.first, clickData.second)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view sets the discover section up again; a model build still pending for the old
        // view keeps seeing it as set up.
        discoverInitialized = false

        // The views must be bound before setupDiscoverEpoxy, because setupEpoxy returns early when
        // epoxyRecyclerView is null.
        mainScrollView = view.findViewById(R.id.nestedScrollView)
        discoverContainer = view.findViewById(R.id.discoverContainer)
        discoverShimmer = view.findViewById(R.id.discoverShimmer)
        discoverRecyclerView = view.findViewById(R.id.discoverRecyclerView)
        discoverTitle = view.findViewById(R.id.discoverTitle)
        loadingShimmer = view.findViewById(R.id.loadingShimmer)
        epoxyRecyclerView = view.findViewById(R.id.epoxyRecyclerView)
        // The guard avoids registering twice, which EventBus rejects; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupDiscoverEpoxy()
        observeHomeGridItems()

        // Each true value attaches the hybrid fragment and, if the preference allows, the scroll
        // listeners.
        viewModel.getWebviewLive().observe(viewLifecycleOwner) { shouldRefresh ->
            if (shouldRefresh) {
                showBottomHybridViewIfRequired()
                setupScrollEvents()
            }
        }
        observeCarouselEvents()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The activity's toolbar is shown while this fragment is visible and hidden while it is
        // hidden.
        showToolbar(!hidden)
    }

    private fun showToolbar(show: Boolean) {
        if (activity is HomeActivity) {
            (activity as HomeActivity).setToolbarVisible(show)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MyEvent?) {
        // Only events keyed "GENERAL", in any case, trigger a refetch.
        if (event != null && event.key != null && event.key.equals("GENERAL", true)) {
            viewModel.getDataFromAPI()
        }
    }

    private fun setupScrollEvents() {
        // Scroll events are on by default; the preference can turn them off.
        if (PreferenceStore.getInstance().readPreference(activity, "enableScrollEvent", true)) {
            attachScrollListeners()
        }
    }

    private fun checkForumNudgeOnScroll() {
        if (mainScrollView != null) {
            // Bottom detection compares the last child's bottom with the visible extent. A bottom
            // of 3000, a height of 1200 and a scrollY of 1800 give 0, which means the end was
            // reached.
            val childAt = mainScrollView!!.getChildAt(mainScrollView!!.childCount - 1)
            val bottom = childAt.bottom
            val height = mainScrollView!!.height
            if (bottom - (height + mainScrollView!!.scrollY) == 0 &&
                DoorUtilities.isFeatureEnabled("CHAT_FEATURE", true) &&
                isVerifiedMember() &&
                forumQuestions.size > 0
            ) {
                // The forum event is sent once per resume, because onResume clears the flag. The
                // callback that sends it returns before reporting the scroll position to the web
                // view.
                if (!AppState.isForumScrollLogged) {
                    AppLogger.debug(tag, "AppHomePage_forum")
                    AppState.isForumScrollLogged = true
                    sendFirebaseEvent("AppHomePage_forum")
                    return
                }
            }
            updateScrollPosition(false)
        }
    }

    private fun attachScrollListeners() {
        try {
            mainScrollView?.viewTreeObserver?.addOnScrollChangedListener {
                checkForumNudgeOnScroll()
            }
            // Touch release and scroll stop both force a report, so the web view always gets the
            // final position whatever the throttle.
            mainScrollView?.setOnScrollStoppedListener(object : SmartNestedScrollView.OnScrollStoppedListener {
                override fun onTouchReleased() {
                    updateScrollPosition(true)
                }

                override fun onScrollStopped() {
                    updateScrollPosition(true)
                }
            })

            mainScrollView?.viewTreeObserver?.addOnScrollChangedListener(object :
                ViewTreeObserver.OnScrollChangedListener {
                // oldScroll belongs to this listener and is updated only when the host is a
                // HomeActivity.
                private var oldScroll: Int = 0
                override fun onScrollChanged() {
                    if (mainScrollView == null) return
                    if (mainScrollView!!.scrollY == oldScroll) return
                    if (activity == null) return
                    if (activity is HomeActivity) {
                        // Any downward move hides both bars and any upward move shows them, both
                        // with the second argument true. An unchanged scrollY is ignored above.
                        if (mainScrollView!!.scrollY > oldScroll) {
                            // Scrolling down hides the bars
                            (activity as HomeActivity).setBottomBarVisible(
                                false,
                                true
                            )
                            (activity as HomeActivity).setTopBarVisible(
                                false,
                                true
                            )
                        } else {
                            // Scrolling up shows the bars
                            (activity as HomeActivity).setBottomBarVisible(
                                true,
                                true
                            )
                            (activity as HomeActivity).setTopBarVisible(
                                true,
                                true
                            )
                        }
                        oldScroll = mainScrollView!!.scrollY
                    }
                }
            })
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun observeHomeGridItems() {
        viewModel.getHomeScreenGridItemsLive().observe(viewLifecycleOwner) { items ->
            if (carouselItems === items) {
                return@observe
            }
            carouselItems = items.toList()
            // An empty emission keeps the previous items and models on screen. A non-empty one
            // replaces the list, refreshes gridItems and asks Epoxy to rebuild.
            if (items.isNotEmpty()) {
                homeGridListItem = items
                for (item in items) {
                    if (item.type == "CAROUSEL") {
                        gridItems = item.item
                    }
                }
                epoxyRecyclerView?.requestModelBuild()
            }
        }
    }

    fun scrollToTop() {
        if (mainScrollView != null)
            mainScrollView!!.smoothScrollTo(0, 0) // Scroll to the top
    }

    override fun onGridItemClick(view: View, gridItem: HomeGridItem) {
        // action2 wins over action when it is present. For example, an empty action2 with action
        // "more_item" sends "pagenew_more_item", skips verification and later expands the grid.
        var actionForLaunch = gridItem.action2
        if (TextUtils.isEmpty(actionForLaunch)) actionForLaunch = gridItem.action
        // firebase event
        if (!TextUtils.isEmpty(gridItem.eventName)) {
            sendFirebaseEvent(gridItem.eventName)
        } else if (!TextUtils.isEmpty(actionForLaunch)) {
            sendFirebaseEvent(actionForLaunch)
        }
        // server event
        if (gridItem.sendEventToServer) {
            lifecycleScope.launch(Dispatchers.IO) {
                DoorUtilities.getInstance().logServerEvent(
                    "SERVICES_YOU_NEED",
                    "",
                    "",
                    gridItem.eventName,
                    "",
                    hashMapOf()
                )
            }
        }
        // Empty blocks still send their analytics events above, but do nothing else.
        if (gridItem.isEmptyBlock) {
            return
        }
        // Check if the item should open the jacket directly
        if (actionForLaunch != null && actionForLaunch.equals(
                "open_jacket",
                true
            ) && gridItem.promotionalData != null
        ) {
            DoorUtilities.getInstance().sendFirebaseEvent(gridItem.promotionalData!!.ga)
            if (parentViewModel != null) {
                parentViewModel.openPromotion(gridItem.promotionalData)
            } else {
                try {
                    parentViewModel = ViewModelProvider(requireActivity())[ParentViewModel::class.java]
                    parentViewModel.openPromotion(gridItem.promotionalData)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }
            return
        }

        // Handle "Browse all" and "Close" actions
        if (actionForLaunch == "more_item" || actionForLaunch == "less_item") {
            // Expanding or collapsing the grid needs no verification check
        } else if (!PreferenceStore.getInstance().readPreference(view.context, "userVerifiedPref", false)) {
            DoorUtilities.getInstance().showVerificationPrompt(view.context)
            return
        } else if (!DoorUtilities.isUserApproved()) {
            if (this::handleGridClick.isInitialized) {
                handleGridClick.onUnverifiedUser()
            }
            return
        }

        // Try launching activity and fragment
        if (!TextUtils.isEmpty(gridItem.activityToLaunch) && !TextUtils.isEmpty(gridItem.featureName)) {
            context?.let { ctx ->
                HomeCarouselHelper().launchFeature(
                    ctx,
                    gridItem.activityToLaunch,
                    gridItem.bundleJson,
                    gridItem.fragmentToStart,
                    gridItem.fragmentCount,
                    gridItem.featureName
                )
            }
        } else if (!TextUtils.isEmpty(gridItem.activityToLaunch)) {
            context?.let { ctx ->
                HomeCarouselHelper().startActivityByName(gridItem.activityToLaunch, ctx)
            }
        } else if (!TextUtils.isEmpty(gridItem.webUrl)) {
            // Launch in-app web URL
            val url = gridItem.webUrl
            val safeActivity = activity
            if (url != null && safeActivity != null) {
                HybridDeeplinkActivity.open(
                    safeActivity,
                    url
                )
            }
        } else if (!TextUtils.isEmpty(gridItem.dialogToShow)) {
            // Show dialog by its name
            val gridLauncher = HomeCarouselHelper()
            gridLauncher.showDialogByName(gridItem.dialogToShow, requireFragmentManager())
        } else {
            // Items with child grid entries open the home dialog with those children and return.
            // The dialog is skipped, but the return still happens, when handleGridClick is not
            // set.
            val gridItems = gridItem.screen_details.childGridItem
            if (gridItems != null && !gridItems.isEmpty()) {
                viewModel.setChildGridItems(gridItems)
                if (this::handleGridClick.isInitialized) {
                    if (requireActivity() is HomeActivity) {
                        // An open picture-in-picture card is closed before the dialog is shown.
                        if ((activity as HomeActivity).isPipVisible) {
                            (activity as HomeActivity).closeCardView()
                        }
                    }
                    HomeCarouselHelper().showHomeDialog(
                        gridItem.title, activity as SuperActivity,
                        handleGridClick
                    )
                }
                return
            }

            when (actionForLaunch) {
                "more_item" -> {
                    // Handle "Browse all"
                    notifyGridExpanded(true)
                }

                "less_item" -> {
                    // Handle "Close"
                    notifyGridExpanded(false)
                    viewModel.setGridCollapsed(true)
                    viewModel.setGridExpanded(false)
                }

                "open_dialog" -> if (this::handleGridClick.isInitialized) {
                    if (requireActivity() is HomeActivity) {
                        if ((activity as HomeActivity).isPipVisible) {
                            (activity as HomeActivity).closeCardView()
                        }
                    }
                    HomeCarouselHelper().showHomeDialog(
                        gridItem.title,
                        activity as SuperActivity,
                        handleGridClick
                    )
                }
            }
        }
    }

    override fun onCarouselItemClick(
        view: View,
        carouselItem: CarouselItemDomainModel,
        p_ID: String?
    ) {
        // The click view's context is used here, which is also where the verification prompt
        // appears.
        handleCarouselClick(view.context, carouselItem, p_ID)
    }

    override fun onEmptyStateClick() {
        // The empty-state action just refetches all home data.
        viewModel.getDataFromAPI()
    }

    private fun createBitmapFromDrawable(
        drawable: Drawable?,
        isCarousel: Boolean?,
        type: String?
    ): Bitmap? {
        // Carousel images keep the drawable's own size. Other images are drawn into 304×152 dp for
        // "FULL_WIDTH_CARD" and 160×152 dp for everything else.
        return if (drawable != null) {
            if (isCarousel == true) {
                drawable.toBitmap()
            } else {
                drawable.toBitmap(
                    DoorUtilities.dpToPx(if (type == "FULL_WIDTH_CARD") 304 else 160).toInt(),
                    DoorUtilities.dpToPx(152).toInt()
                )
            }
        } else {
            null
        }
    }

    /**
     * The download blocks the calling thread, so this must run off the main thread. Any exception
     * while reading or decoding is logged and returns null.
     */
    private fun getBase64FromUrl(url: String, isCarouselItem: Boolean?, type: String?): String? {
        return try {
            val parsedUrl = URL(url.trim().toString())
            // Get the input stream for the image
            val content = FirebasePerfUrlConnection.getContent(parsedUrl) as InputStream

            // Create a drawable from the image URL
            val drawable = Drawable.createFromStream(content, "src name")
            val bitmap = drawable?.let { createBitmapFromDrawable(it, isCarouselItem, type) }
            // Convert the bitmap to a base64 string
            val baos = ByteArrayOutputStream()
            // When decoding gives no bitmap, nothing is written, and the result is the encoding of
            // zero bytes instead of null.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            }
            val imageBytes = baos.toByteArray()

            // Return the base64 encoded string of the image
            Base64.encodeToString(imageBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            AppLogger.info("HomeGridMenuFragmentV2", "getBase64StringFromUrl url : $url")
            AppLogger.logException(e)
            null
        }
    }

    private fun registerActivityLauncher() {
        // registerForActivityResult has to be called before the fragment is started, which is why
        // onCreate calls this first.
        activityLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    AppLogger.info(
                        tag,
                        "Hybrid Fragment called.."
                    )
                    try {
                        // The tab id is looked up by reflection from the generated R.id class. A
                        // missing field, or a host that is not a HomeActivity, is logged instead
                        // of crashing.
                        val itemId = R.id::class.java.getField("action_item2").getInt(null)
                        (activity as HomeActivity).selectedTab = "FORUM"
                        (activity as HomeActivity).bottomNavigationView.selectedItemId =
                            itemId // Set the item as selected
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            }
    }

    @SuppressLint("DefaultLocale")
    private fun notifyGridExpanded(expanded: Boolean) {
        // Send data to hybrid module
        hybridWebFragment.dispatchEventToWeb(WebEvent.HOME_GRID_EXPANDED, expanded.toString())
    }

    override fun onDestroyView() {
        // The bus is unregistered with the view that registered it in onViewCreated. The database
        // listener is removed only when both fields are set.
        EventBus.getDefault().unregister(this)
        val databaseInstance = database
        if (databaseInstance != null && valueEventListener != null) {
            databaseInstance.removeEventListener(valueEventListener!!)
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        // Clearing DynamicWebFragment's shared state is tied to detach, not to view destruction.
        DynamicWebFragment.clear()
        super.onDetach()
    }

    override fun onLoadingStateChanged(isLoading: Boolean) {
        // The loading shimmer is hidden, stopped and emptied on a true value only.
        if (isLoading) {
            if (loadingShimmer != null) {
                loadingShimmer!!.visibility = View.GONE
                loadingShimmer!!.stopShimmer()
                loadingShimmer!!.removeAllViewsInLayout()
            }
        }
        if (isLoading && activity != null) {
            val currentActivity: Activity? = activity
            // onHomePageLoaded is called only on a SuperActivity that is not finishing and reports
            // itself resumed.
            if (currentActivity != null && !currentActivity.isFinishing && activity is SuperActivity) {
                if ((activity as SuperActivity).isActivityResumed) {
                    (activity as HomeActivity).onHomePageLoaded()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::isCarouselVisible.isInitialized) {
            // Auto-scroll resumes on return, for example after a discover click paused it. The
            // forum bottom event can be sent again.
            isCarouselVisible.set(true)
        }
        AppState.isForumScrollLogged = false
    }

    override fun onPause() {
        super.onPause()
        // Clearing this lets the next resumed visit send its carousel scroll event.
        Companion.isResumed = false
        if (nudgeBottomSheet.isAdded) {
            nudgeBottomSheet.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (this::viewModel.isInitialized) {
            // Fresh data is requested on every start, unless the view model failed to load in
            // onCreate.
            viewModel.getUpdatedData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Auto-scroll is paused while the fragment is stopped; the coroutine stays alive but skips
        // its steps.
        if (this::isCarouselVisible.isInitialized) {
            isCarouselVisible.set(false)
        }
    }

    override fun onActionClick(
        intentModels: Array<IntentModel?>?,
        action: String?,
        action2: String?
    ) {
        // An action2 containing "http" opens in the hybrid activity. Any other non-empty action2
        // is treated as an activity class name, and action is used only when action2 is empty.
        if (action2 != null && action2.contains("http") || action2 != null && action2.contains("https")) {
            HybridGenericActivity.openFromActivity(requireActivity(), action2)
        } else if (action2 != null && action2.isNotEmpty()) {
            try {
                val cls = Class.forName(action2)
                val intent = Intent(requireContext(), cls)

                // Only entries with a non-null key and value are added as string extras.
                intentModels?.forEach { model ->
                    if (model != null && model.key != null && model.value != null) {
                        intent.putExtra(model.key, model.value)
                    }
                }

                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                AppLogger.logException(e)
            }
        } else if (action != null && action.isNotEmpty()) {
            try {
                val cls = Class.forName(action)
                val intent = Intent(requireContext(), cls)

                intentModels?.forEach { model ->
                    if (model != null && model.key != null && model.value != null) {
                        intent.putExtra(model.key, model.value)
                    }
                }

                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                AppLogger.logException(e)
            }
        } else {
            DoorUtilities.getInstance().showErrorToast(
                "Something went wrong",
                DoorAppController.getAppContext()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_v2, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This order matters: the launcher must be registered during creation, hybridWebFragment
        // must exist before any event is sent to the web view, and viewModel must be ready before
        // onViewCreated uses it.
        registerActivityLauncher()
        nudgeBottomSheet = ForumNudgeBottomSheet.Companion.getInstance("")
        setupMenu()
        initViewModels()
    }

    override fun getFragmentName(): String {
        return "HomeGridMenuFragmentV2"
    }

    fun sendFirebaseEvent(carouselItem: String?) {
        // The event name is lower-cased with the default locale and prefixed, so "Visitors"
        // becomes "pagenew_visitors". A null gives "pagenew_null".
        val eventName =
            "pagenew_" + carouselItem?.lowercase(Locale.getDefault())
        DoorUtilities.getInstance().sendFirebaseEvent(eventName)
    }

    fun <T : RecyclerView> T.removeItemDecorations() {
        // Removing index 0 until the count reaches zero clears every decoration, whatever their
        // number.
        while (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
    }

    companion object {
        /**
         * This is a static flag for the carousel scroll event, shared by all instances. It is set
         * once the event is sent and cleared in onPause; it does not track the lifecycle's resumed
         * state.
         */
        var isResumed: Boolean = false
    }
}
