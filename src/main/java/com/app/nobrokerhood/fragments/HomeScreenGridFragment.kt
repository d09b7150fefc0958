/*
 * Shows the home screen's tiles as a two-column Epoxy grid and sends a tap on a tile to the screen
 * its tileid names. onViewCreated reads the society feature flags, builds a HomeGridPresenter with
 * this fragment as its DueCountView, draws the current list and asks the presenter to load data
 * for the selected society and apartment. setRecyclerView rebuilds the grid from the stored list
 * each time a due count arrives or updateView runs, so setList alone does not redraw it. Each tile
 * uses this fragment as its click listener. Before opening anything, onTileClickNavigation checks
 * the host's blocking rules and the user-verified preference. Scrolling the grid or hiding the
 * fragment changes the floating button of a HomeActivity host.
 */
package com.app.nobrokerhood.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.app.nobrokerhood.HomeGridItemBindingModel
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.ActivityDynamicDirectory
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.activities.HybridGenericActivity
import com.app.nobrokerhood.activities.InviteGuestActivity
import com.app.nobrokerhood.activities.MyDailyHelpActivity
import com.app.nobrokerhood.activities.NewComplaintsActivity
import com.app.nobrokerhood.activities.NotifyGateActivity
import com.app.nobrokerhood.activities.SosStep1Activity
import com.app.nobrokerhood.activities.VisitorsActivity
import com.app.nobrokerhood.admin.ui.AdminActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.models.HomeTileNames
import com.app.nobrokerhood.models.MaintenanceSummaryRefreshEvent
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity
import org.greenrobot.eventbus.Subscribe
import listeners.ActionListener
import listeners.ActivityCallbacks
import listeners.OnTileClickListener
import app.util2.AppLogger
import app.util2.DoorUtilities
import prefs.PreferenceStore
import app.billpayment.DueCountView
import presenter.HomeGridPresenter
import app.payments.bill.BillApiService
import app.carousel2.runCatchingException

/**
 * Acts as the presenter's DueCountView and as the click listener handed to every tile model, so
 * both data updates and taps come back to this one instance.
 */
class HomeScreenGridFragment : SuperFragment(), DueCountView, OnTileClickListener {
    /**
     * Tiles drawn by setRecyclerView; they stay empty until setList is called, and a new list is
     * only drawn on the next rebuild.
     */
    private var list: List<HomeTileNames> = emptyList()
    /**
     * Host callbacks that onTileClickNavigation asks before opening any tile and that the SEARCH
     * tile uses to open local services.
     */
    lateinit var handleGridClick: ActivityCallbacks
    private val TAG = HomeScreenGridFragment::class.java.getSimpleName()
    private var bottomNavBarSelection: ActionListener? = null
    private var presenter: HomeGridPresenter? = null
    /**
     * Kept as a string from showDueCount; each rebuild parses it, and only a value above zero
     * turns on the dues badge.
     */
    private var duesCount: String = "0"

    /**
     * Points at the controller of the latest withModels build, assigned again on each rebuild.
     */
    private var epoxyController: EpoxyController? = null

    private var epoxy_home_grid: EpoxyRecyclerView? = null
    /**
     * Both flags start false and are set only when the society feature map holds the matching key;
     * they change the SUPPORT_TICKET tile description.
     */
    private var isCommunityComplaintsDisabled = false
    private var isPersonalComplaintsDisabled = false

    /**
     * Hides the host's floating button while the user scrolls down and shows it on any other
     * scroll change. For example, scrollY 400 after 300 hides it, and 300 after 400 shows it;
     * equal values also show it.
     */
    private fun addEpoxyScrollListener() {
        // Setting up the listener runs inside runCatchingException, so an error here does not stop
        // onViewCreated.
        runCatchingException {
            epoxy_home_grid?.setOnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                if (v != null && activity is HomeActivity) {
                    if (scrollY > oldScrollY) {
                        (activity as HomeActivity).updateFabVisibility(
                            false,
                            true
                        )
                    } else {
                        (activity as HomeActivity).updateFabVisibility(
                            true,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies the two complaint flags from the society feature map into this fragment. A missing
     * key leaves the flag at its previous value, which is false on the first call. Called only
     * from onViewCreated, so later changes to the map are not seen until the view is recreated.
     */
    private fun getSocietyFeatures() {
        val societyFeatures =
            DoorUtilities.getInstance().getSocietyFeatureMap() as HashMap<String, Boolean>

        if (societyFeatures.containsKey("DISABLE_COMMUNITY_COMPLAINT")) {
            this.isCommunityComplaintsDisabled =
                societyFeatures["DISABLE_COMMUNITY_COMPLAINT"]!!
        }

        if (societyFeatures.containsKey("DISABLE_PERSONAL_COMPLAINT")) {
            this.isPersonalComplaintsDisabled =
                societyFeatures["DISABLE_PERSONAL_COMPLAINT"]!!
        }

    }

    /**
     * Does nothing unless the host is a HomeActivity; otherwise it passes the flag to
     * toggleFabState.
     */
    private fun showToolbar(isShow: Boolean) {
        if (this.activity is HomeActivity) {
            val activity = this.activity as HomeActivity
            activity.toggleFabState(isShow)
        }
    }

    override fun getFragmentName(): String {
        return "HomeScreenGridFragment"
    }

    override fun hideCountView() {
        AppLogger.debug(TAG, "hideCountView")
    }

    override fun hideNewIndicatorView() {
        AppLogger.debug(TAG, "hideNewIndicatorView")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; onViewCreated finds the grid view and does the rest of the
        // setup.
        return inflater.inflate(R.layout.home_tile_screen_noep, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone.
        presenter!!.onDestroy()
    }

    /**
     * Shows the host's floating button when this fragment becomes visible and hides it when the
     * fragment is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            showToolbar(false)
        } else {
            showToolbar(true)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Three gates run in order before any tile opens: the host may block taps, an unverified user
     * gets an error dialog, and the host may refuse to open the tile. Known tileids are handled in
     * the when block and return early. Any other id falls through to the generic part below, which
     * logs the event and opens webUrl if there is one.
     */
    override fun onTileClickNavigation(view: View, homeTileNames: HomeTileNames) {
        if (handleGridClick != null && handleGridClick.isTileClickBlocked()) return
        // Reads the userVerifiedPref flag with a default of false, so a user with no stored value
        // is treated as unverified and only sees the dialog.
        if (!PreferenceStore.getInstance().getBoolean(view.getContext(), "userVerifiedPref", false)) {
            DoorUtilities.getInstance().showErrorDialog(view.getContext())
            return
        }
        if (handleGridClick != null && !handleGridClick.canOpenTile()) return


        // Most branches follow the same steps: log a PageOpen event with a tile-specific label,
        // build an Intent, add the tile's screenTitle as "title" when it is present, and start the
        // activity only if the fragment still has a context.
        when (homeTileNames.tileid) {
            "SUPPORT_TICKET" -> {
                AppLogger.info("not_refresh_data", "Click")
                val complaintsIntent =
                    Intent(getContext(), NewComplaintsActivity::class.java)
                if (homeTileNames.screenTitle != null) complaintsIntent.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(complaintsIntent)
                return
            }

            "NOTICE" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "NoticeBoard-home",
                    HashMap<String, String>()
                )
                val noticeBoardIntent =
                    Intent(context, NoticeBoardActivity::class.java)
                if (homeTileNames.screenTitle != null) noticeBoardIntent.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(noticeBoardIntent)
                return
            }

            "NOTIFY" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "NotifyGate-home",
                    HashMap<String, String>()
                )
                val notifyGateIntent =
                    Intent(view.getContext(), NotifyGateActivity::class.java)
                if (homeTileNames.screenTitle != null) notifyGateIntent.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(notifyGateIntent)
                return
            }

            "INVITE" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "InviteGuest-home",
                    HashMap<String, String>()
                )
                val inviteGuest =
                    Intent(getContext(), InviteGuestActivity::class.java)
                if (homeTileNames.screenTitle != null) inviteGuest.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(inviteGuest)
                return
            }

            "VISITORS" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "Visitors-home",
                    HashMap<String, String>()
                )
                val visitors =
                    Intent(getContext(), VisitorsActivity::class.java)
                if (homeTileNames.screenTitle != null) visitors.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(visitors)
                return
            }

            "FACILITY_FEATURE" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "Amenities-home",
                    HashMap<String, String>()
                )
                // The society id must be present and not empty; otherwise the tap only logs an
                // error and no screen opens.
                val sId = DoorUtilities.getInstance().getSocietyId(getContext())
                val aptId = DoorUtilities.getInstance().selectedApartment.id
                val title = homeTileNames.screenTitle
                if (sId == null || sId.length == 0) {
                    AppLogger.error("HOME TILE", "society id is null or empty")
                    return
                } else {
                    // The apartment id and society id go through FacilitiesActivity.newIntent with
                    // fixed false and null arguments; the title is added afterwards the same way
                    // as in the other tiles.
                    val amenitiesIntent = FacilitiesActivity.newIntent(
                        getContext(),
                        sId,
                        aptId,
                        false,
                        null,
                        null
                    )
                    if (title != null) amenitiesIntent.putExtra("title", title)
                    if (context != null) context!!.startActivity(amenitiesIntent)
                }
                return
            }

            "MY_SERVICES" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "DomesticStaff-home",
                    HashMap<String, String>()
                )
                val domesticIntent =
                    Intent(view.getContext(), MyDailyHelpActivity::class.java)
                if (homeTileNames.screenTitle != null) domesticIntent.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(domesticIntent)
                return
            }

            "SEARCH" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "LocalServices-home",
                    HashMap<String, String>()
                )
                if (handleGridClick != null) handleGridClick.openLocalServices()
                return
            }

            "MAINTENANCE_FEATURE" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "Maintenance-home",
                    HashMap<String, String>()
                )
                val socityId = DoorUtilities.getInstance().getSocietyId(getContext())
                val apartmentId = DoorUtilities.getInstance().selectedApartment.id
                val title = homeTileNames.screenTitle
                // Stores the title under key_maintenance_title before the launch, even when the
                // title is null, so the maintenance screens can read it from preferences as well
                // as from the intent.
                PreferenceStore.getInstance().putString(getContext(), "key_maintenance_title", title)

                val intent = Intent(context, MaintenanceActivity::class.java)
                if (title != null) intent.putExtra("title", title)
                // The society and apartment ids go in as plain extras. Unlike the FACILITY_FEATURE
                // branch, a missing society id is not checked here.
                intent.putExtra("societyId", socityId)
                intent.putExtra("apartmentId", apartmentId)
                if (context != null) context!!.startActivity(intent)
                return
            }

            "SOS" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "SOS-home",
                    HashMap<String, String>()
                )
                val sosIntent =
                    Intent(context, SosStep1Activity::class.java)
                if (homeTileNames.screenTitle != null) sosIntent.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(sosIntent)
                return
            }

            "DIRECTORY" -> {

                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "Directory-home",
                    HashMap<String, String>()
                )
                val directoryIntent =
                    Intent(view.context, ActivityDynamicDirectory::class.java)
                if (homeTileNames.screenTitle != null) directoryIntent.putExtra(
                    "title",
                    homeTileNames.screenTitle
                )
                if (context != null) context!!.startActivity(directoryIntent)
                return
            }

            "ADMIN_APP" -> {
                // An admin tile with a webUrl opens that web page using the same URL rules as the
                // generic path at the end. Without a webUrl it saves the title under
                // key_admin_title and opens AdminActivity.
                DoorUtilities.getInstance().logEventName("PageOpen-Admin")
                if (!TextUtils.isEmpty(homeTileNames.webUrl)) {
                    val hash = DoorUtilities.getEncodedIdentity(getContext())
                    val url = homeTileNames.webUrl
                    // Adds the identity hash in one of three ways: it replaces an @hash
                    // placeholder, or adds &hash=H when the url already has a query, or adds
                    // ?hash=H. For example, page?a=1 becomes page?a=1&hash=H, and page becomes
                    // page?hash=H.
                    val finalUrl =
                        if (url.contains("@hash")) url.replace("@hash", hash)
                        else if (url.contains("?")) "$url&hash=$hash"
                        else "$url?hash=$hash"
                    // Only urls that contain openInHybrid=true open inside the app's hybrid
                    // screen, and the last sync time is stamped first. All other urls go to
                    // openUrlInChrome with the current context cast to an Activity.
                    if (finalUrl.contains("openInHybrid=true")) {
                        AppState.setLastSyncTime(System.currentTimeMillis())
                        HybridGenericActivity.openFromContext(context, finalUrl)
                    } else {
                        DoorUtilities.getInstance().openUrlInChrome(
                            getContext() as Activity?,
                            1436,
                            finalUrl
                        )
                    }
                } else {
                    val adminTitle = homeTileNames.screenTitle
                    PreferenceStore.getInstance().putString(getContext(), "key_admin_title", adminTitle)
                    val adminIntent =
                        Intent(context, AdminActivity::class.java)
                    if (homeTileNames.screenTitle != null) adminIntent.putExtra(
                        "title",
                        homeTileNames.screenTitle
                    )
                    if (context != null) context!!.startActivity(adminIntent)
                }
                return
            }

            "CHAT_FEATURE" -> {
                // Chat does not start an activity. It asks the bottom navigation listener to
                // switch to FORUM, and only when the context is a HomeActivity and a listener has
                // been set. Any exception is logged and the tap ends.
                try {
                    DoorUtilities.getInstance().logEventAsync(
                        "PageOpen",
                        "Chat-home",
                        HashMap<String, String>()
                    )
                    if (context is HomeActivity) {
                        if (bottomNavBarSelection != null) bottomNavBarSelection!!.onAction(
                            "FORUM"
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
                return
            }
        }
        // Every tileid not matched above is logged as its tileid plus -home; for example, a tileid
        // of POLLS is logged as POLLS-home.
        DoorUtilities.getInstance().logEventAsync(
            "PageOpen",
            homeTileNames.tileid + "-home",
            HashMap<String, String>()
        )
        // With an empty or null webUrl the tap only logs the event and opens nothing. Otherwise
        // the url is built and opened the same way as for an admin tile.
        if (!TextUtils.isEmpty(homeTileNames.webUrl)) {
            val hash = DoorUtilities.getEncodedIdentity(getContext())
            val url = homeTileNames.webUrl
            val finalUrl =
                if (url.contains("@hash")) url.replace("@hash", hash)
                else if (url.contains("?")) "$url&hash=$hash"
                else "$url?hash=$hash"
            if (finalUrl.contains("openInHybrid=true")) {
                AppState.setLastSyncTime(System.currentTimeMillis())
                HybridGenericActivity.openFromContext(context, finalUrl)
            } else {
                DoorUtilities.getInstance().openUrlInChrome(
                    getContext() as Activity?,
                    1436,
                    finalUrl
                )
            }
        }
    }

    /**
     * The order matters here. The flags are read before the first setRecyclerView so the complaint
     * description is right from the start, and the presenter is created before loadData, which may
     * call back into showDueCount or updateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epoxy_home_grid = view.findViewById(R.id.epoxy_home_grid)

        getSocietyFeatures()
        DoorUtilities.hideKeyboardSafely(view.getContext())
        presenter = HomeGridPresenter(BillApiService(), this)
        // Draws whatever list was set before the view existed; it is drawn again when the
        // presenter reports back.
        setRecyclerView(list)
        val sId = DoorUtilities.getInstance().getSocietyId(getContext())
        val aptId = DoorUtilities.getInstance().selectedApartment.id
        presenter!!.loadData(sId, aptId)
        addEpoxyScrollListener()
    }

    /**
     * EventBus handler. A posted MaintenanceSummaryRefreshEvent reloads the presenter's data for
     * the current society and apartment, using the activity instead of getContext to look up the
     * society id.
     */
    @Subscribe
    fun refreshEvent(event: MaintenanceSummaryRefreshEvent) {
        Log.d(TAG, "refreshEvent: ")
        val sId = DoorUtilities.getInstance().getSocietyId(activity)
        val aptId = DoorUtilities.getInstance().selectedApartment.id
        presenter!!.loadData(sId, aptId)
    }

    fun setBottomNavBarSelection(bottomNavBarSelection: ActionListener?) {
        this.bottomNavBarSelection = bottomNavBarSelection
    }

    fun getEpoxy_home_grid(): EpoxyRecyclerView? {
        return epoxy_home_grid
    }

    /**
     * Only stores the list; call updateView or wait for a due count to draw it.
     */
    fun setList(list: List<HomeTileNames>) {
        this.list = list
    }

    fun isCommunityComplaintsDisabled(): Boolean {
        return isCommunityComplaintsDisabled
    }

    fun isPersonalComplaintsDisabled(): Boolean {
        return isPersonalComplaintsDisabled
    }

    /**
     * Returns at once when the grid view has not been found yet, so calls before onViewCreated
     * draw nothing. Each build sets a new two-column GridLayoutManager and adds one model per
     * tile, using the tileid as the model id.
     */
    fun setRecyclerView(homeTileNames: List<HomeTileNames>) {
        val recyclerView = epoxy_home_grid ?: return
        // Turning off the item animator stops rebuilds, which happen on every due count and
        // update, from animating the whole grid.
        recyclerView.setItemAnimator(null)
        recyclerView.withModels {
            epoxyController = this
            val layoutManager = GridLayoutManager(this@HomeScreenGridFragment.getContext(), 2)
            val grid = epoxy_home_grid ?: return@withModels
            grid.setLayoutManager(layoutManager)
            for (homeTileNames in homeTileNames) {
                if (homeTileNames.tileid != null) {
                    if (homeTileNames.tileid == "SUPPORT_TICKET") {
                        // When both complaint flags are true the second assignment wins, so the
                        // description ends up as Community issues. The description is changed on
                        // the shared HomeTileNames object itself, not on a copy.
                        if (this@HomeScreenGridFragment.isCommunityComplaintsDisabled) homeTileNames.description =
                            "Personal issues"
                        if (this@HomeScreenGridFragment.isPersonalComplaintsDisabled) homeTileNames.description =
                            "Community issues"
                    }
                }
                // A tenant's maintenance tile is skipped only when HIDE_PAYMENT_FOR_TENANT is
                // enabled, with false as the default, and the selected apartment's ownershipType
                // is exactly TENANT. Each rebuild that skips the tile logs
                // hide_payment_tile_tenant again.
                if (homeTileNames.tileid != null && homeTileNames.tileid == "MAINTENANCE_FEATURE" && DoorUtilities.isFeatureEnabled(
                        "HIDE_PAYMENT_FOR_TENANT",
                        false
                    )
                ) {
                    if ("TENANT" == DoorUtilities.getInstance().getSelectedApartment().ownershipType) {
                        DoorUtilities.getInstance().logEventName("hide_payment_tile_tenant")
                        continue
                    }
                }
                // The notice count falls back to "0" when isNumericString rejects the tag count.
                // The dues badge shows when duesCount is above zero, for example "3" but not "0".
                // This fragment is the tile's click listener, so taps come back to
                // onTileClickNavigation.
                HomeGridItemBindingModel()
                    .setModel(homeTileNames)
                    .id(homeTileNames.tileid)
                    .setNoticeCount(
                        if (DoorUtilities.getInstance()
                                .isNumericString((if (homeTileNames.tagCount == null || homeTileNames.tagCount.length == 0) "0" else homeTileNames.tagCount)!!)
                        )
                            homeTileNames.tagCount
                        else
                            "0"
                    )
                    .setShowDuesCount(duesCount.toInt() > 0)
                    .setOnTileClick(this@HomeScreenGridFragment)
                    // The last tile takes the full row when the tile count is odd
                    .spanSizeOverride { _, position, itemCount ->
                        if (position == itemCount - 1 && itemCount % 2 != 0) 2 else 1
                    }
                    .addTo(this)
            }
        }
    }

    override fun showCountView() {
        AppLogger.debug(TAG, "showCountView")
    }

    /**
     * A null count is ignored and leaves the previous badge state. Any other value is stored and
     * the whole grid is rebuilt so each tile gets the new value.
     */
    override fun showDueCount(dueCount: String?) {
        if (dueCount != null) {
            duesCount = dueCount
            setRecyclerView(list)
        }
    }

    override fun showNewIndicatorView() {
        AppLogger.debug(TAG, "showNewIndicatorView")
    }

    /**
     * Called through the DueCountView interface; rebuilds the grid from the stored list without
     * changing the dues count.
     */
    override fun updateView() {
        setRecyclerView(list)
    }
}
