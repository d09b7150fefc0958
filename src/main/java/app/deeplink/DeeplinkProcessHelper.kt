/*
 * Turns one incoming deeplink string, plus the extras of its Intent, into a navigation request for
 * the host screen. callDeeplink runs the work on a background coroutine. handleUrlDeeplink first
 * tries URL shapes that need a server lookup or special handling. If none match, the hybrid web
 * screen is opened, or routeDeeplink matches the resolved screen name against keywords. Every
 * branch ends in dispatchDeeplink, dispatchEvent or dispatchApiRequest, which hand results to the
 * listener set by setDeeplinkEventListener, and that listener re-posts each callback to the main
 * thread; setDeeplinkEventListener must run before callDeeplink, because with no listener the
 * dispatch methods deliver nothing.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.CacheManager
import app.util2.DeeplinkScreens
import app.util2.DoorUtilities
import ClickListeners.ApiCallback
import com.android.volley.VolleyError
import com.app.nobrokerhood.activities.BannerCardActivity
import com.app.nobrokerhood.activities.CreateTicketActivity
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.activities.HybridDeeplinkActivity
import com.app.nobrokerhood.activities.MyDailyHelpActivity
import com.app.nobrokerhood.activities.MyFamilyMemberActivity
import com.app.nobrokerhood.activities.NewComplaintsActivity
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity
import com.app.nobrokerhood.activities.NotificationActivityForApproval
import com.app.nobrokerhood.activities.NotifyGateActivity
import com.app.nobrokerhood.activities.ProfileActivity
import com.app.nobrokerhood.activities.ReferSocietyActivity
import com.app.nobrokerhood.activities.StartNewForumActivity
import com.app.nobrokerhood.activities.SupportActivity
import com.app.nobrokerhood.activities.VisitorsActivity
import com.app.nobrokerhood.admin.ui.AdminActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.models.SigninResponse
import com.app.nobrokerhood.models.UserDataWrapper
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity
import com.app.nobrokerhood.receivers.NBAppInstallReferrerReceiver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrezo.chatSdk.ui.main.NbChatMainActivity
import core.ApiCallbackHolder
import prefs.PreferenceStore
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.ByteString.Companion.decodeBase64
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance handles one deeplink, with the string and Intent fixed at construction. fromHome
 * decides where home events go: to an already open home screen through onEvent, or to a
 * HomeActivity launch that also asks the caller to finish.
 */
class DeeplinkProcessHelper(
    private val deeplink: String,
    private val intent: Intent, // The intent associated with the deeplink
    // Whether the deeplink was launched from the Home screen
    private val fromHome: Boolean = false
) {
    companion object


    /**
     * Extras are read lazily on first access, so only the ones a chosen branch uses are pulled
     * from the Intent. A missing string extra becomes an empty string, which the branches below
     * treat as absent.
     */
    private val ticketId: String by lazy { intent.getStringExtra("ticketId") ?: "" }
    private val societyId: String by lazy { intent.getStringExtra("societyId") ?: "" }
    private val apartmentId: String by lazy { intent.getStringExtra("apartmentId") ?: "" }
    private val pollId: String by lazy { intent.getStringExtra("pollId") ?: "" }
    private val hybridUrl: String by lazy { intent.getStringExtra("hybridUrl") ?: "" }
    private val visitId: String by lazy { intent.getStringExtra("visitId") ?: "" }
    private val profileAndVisitJson: String by lazy {
        intent.getStringExtra("profileAndVisitJson") ?: ""
    }
    private val noticeId: String by lazy { intent.getStringExtra("noticeId") ?: "" }
    private val serviceId: String by lazy { intent.getStringExtra("serviceId") ?: "" }
    /**
     * The invoice and receipt extras use snake_case keys, and openMaintenance reuses the same keys
     * in the map it builds.
     */
    private val invoiceId: String by lazy { intent.getStringExtra("invoice_id") ?: "" }
    private val receiptId: String by lazy { intent.getStringExtra("receipt_id") ?: "" }
    private val visitorFlat: String by lazy { intent.getStringExtra("visitorFlat") ?: "" }
    private val visitorName: String by lazy { intent.getStringExtra("visitorName") ?: "" }
    private val visitorSociety: String by lazy { intent.getStringExtra("visitorSociety") ?: "" }
    private val visitorImage: String by lazy { intent.getStringExtra("visitorImage") ?: "" }
    private val notificationStatus: String by lazy {
        intent.getStringExtra("notificationStatus") ?: ""
    }
    private val visitJson: String by lazy { intent.getStringExtra("visitJson") ?: "" }
    /**
     * A missing notificationId becomes 0 and a missing fromCheckIN becomes false; openBannerCard
     * forwards both unchanged.
     */
    private val notificationId: Int by lazy { intent.getIntExtra("notificationId", 0) }
    private val visitorType: String by lazy { intent.getStringExtra("visitorType") ?: "" }
    private val company: String by lazy { intent.getStringExtra("company") ?: "" }
    private val subCompany: String by lazy { intent.getStringExtra("subCompany") ?: "" }
    private val pageSource: String by lazy { intent.getStringExtra("pageSource") ?: "" }
    private val fromCheckIn: Boolean by lazy { intent.getBooleanExtra("fromCheckIN", false) }
    /**
     * Filled by routeDeeplink from DeeplinkScreens and empty until then, so keyword matching and
     * the analytics event name depend on routeDeeplink having run. For example, a NONE event from
     * handleUrlDeeplink when fromHome is false is logged as dnf_ with nothing after the
     * underscore.
     */
    private var screenName = ""


    /**
     * True only when no screen name was resolved, the deeplink is non-empty, and it carries either
     * a :: separator or the s3=magic marker. routeDeeplink checks this before the generic web-link
     * branch, so such links go to handleNbhdLink instead of a browser tab.
     */
    private val isLegacyDeeplink = { screen: String ->
        (screen.equals("", ignoreCase = true)
                && deeplink.isNotEmpty()
                && (deeplink.contains("::") || deeplink.contains("s3=magic")))
    }

    /**
     * Callbacks through which results leave this helper. onDeeplinkEvent carries an activity to
     * open with extras, makeApiCall carries a lookup the caller must perform, and onEvent carries
     * an Intent holding a HomeAction for an already open home screen.
     */
    interface DeeplinkListener {
        fun onDeeplinkEvent(map: Map<String, Any?>, activity: String?, fromHome: Boolean, shouldFinish: Boolean)
        fun makeApiCall(apiName: String, code: String)
        fun onEvent(intent: Intent?)
    }

    /**
     * Stays null until setDeeplinkEventListener runs; every dispatch path reads it, and nothing is
     * delivered while it is null.
     */
    private var listener: DeeplinkListener? = null

    /**
     * Hands the raw deeplink to the hybrid web screen under the url key. Setting isHybrid makes
     * the analytics event dnf_hybrid instead of the screen name.
     */
    private fun openHybridDeeplink() {
        dispatchDeeplink(
            HybridDeeplinkActivity::class.java.canonicalName,
            mapOf("url" to deeplink),
            isHybrid = true
        )
    }

    /**
     * If cached user data lists at least one apartment, the user is sent home with NONE. Otherwise
     * the text after the short-link prefix is split on :: into two referrer values passed to
     * saveReferrer, followed by clearReferrer; for example abc::def gives abc and def. Any
     * exception is logged and also ends at NONE.
     */
    private fun handleNbhdLink() {

        val userData = CacheManager.read<UserDataWrapper>(
            DoorAppController.getInstance(),
            "user_data",
            UserDataWrapper::class.java
        )
        // A missing cache entry, or a null apartment list, counts as zero apartments.
        val isNonGatedSociety = (userData?.data?.apartments?.size ?: 0) > 0
        if (isNonGatedSociety) {
            dispatchEvent(HomeAction.NONE)
        } else {
            if (deeplink.contains("https://links.example/")) {

                try {
                    // Splitting on the prefix leaves the text after it at index 1. When nothing
                    // follows the prefix, the empty fallback skips the rest.
                    val deeplinkSplit = deeplink.split("https://links.example/")
                    val magicLinkUrl = if (deeplinkSplit.size > 1) deeplinkSplit[1] else ""
                    if (magicLinkUrl.contains("::")) {
                        val magicLinkUrlSplit =
                            magicLinkUrl.split("::")
                        // Only a split with at least two pieces is used, and pieces after a second
                        // :: are ignored.
                        if (magicLinkUrlSplit.size > 1) {
                            val s2 = magicLinkUrlSplit[0]
                            val s3 = magicLinkUrlSplit[1]
                            NBAppInstallReferrerReceiver.saveReferrer(
                                s2, s3, ""
                            )
                            NBAppInstallReferrerReceiver.clearReferrer()
                        }
                    }
                } catch (ex: Exception) {
                    AppLogger.error(ex)
                    dispatchEvent(HomeAction.NONE)
                }
            }
        }
    }

    /**
     * The first matching branch wins, so order matters. Explicit Intent extras come first: a visit
     * with its JSON, or a service id with the exact profileActivity link. Keyword branches follow,
     * then legacy links, then any other non-empty deeplink as a web link. Anything left goes home
     * with NONE.
     */
    private fun routeDeeplink() {
        screenName = DeeplinkScreens.getInstance().resolveScreenName(deeplink)
        when {
            // Both extras must be non-blank. The approval screen is then opened straight from
            // them, with no server lookup.
            visitId.isNotBlank() && profileAndVisitJson.isNotBlank() -> {
                openApprovalFromWhatsApp(
                    visitId, profileAndVisitJson
                )
            }

            // The deeplink must equal profileActivity exactly, not just contain it.
            serviceId.isNotBlank() && deeplink == "profileActivity" -> {
                openProfileService(serviceId)
            }

            // matchesKeyword is a case-insensitive contains test, so a screen name like
            // maintenance/advance_pay also matches MAINTENANCE. openMaintenance later tells these
            // apart by exact comparison.
            listOf(
                "MAINTENANCE", "recharge", "maintenance/advance_pay", "ledger",
                "already-paid", "TRANSACTION_HISTORY", "TRANSACTION_LIST"
            ).any { matchesKeyword(it) } -> {
                openMaintenance(
                    societyId,
                    apartmentId,
                    screenName,
                    invoiceId,
                    receiptId
                )
            }

            // Any screen name containing profile lands here. openProfileScreen, however, switches
            // on the raw deeplink, so only the two exact strings produce a profile action.
            listOf("profile/whatsapp_consent", "profile").any { matchesKeyword(it) } -> {
                openProfileScreen()
            }

            // The keyword admin also matches the longer admin_ names. openAdminScreen receives the
            // raw deeplink and accepts only the five exact names listed here.
            listOf(
                "admin", "admin_post_notice", "admin_request_assistance",
                "staff_approval", "service_approval"
            ).any { matchesKeyword(it) } -> {
                openAdminScreen(hybridUrl, deeplink)
            }

            matchesKeyword("COMPLAINTS_TICKETS") ->
                openComplaints(ticketId)

            matchesKeyword("SELF_DAILY_HELP") ->
                openDailyHelp()

            // The first openVisitors argument is the tab value: 0 for current, 1 for upcoming, 2
            // for past and courier, and 4 for denied.
            matchesKeyword("VISITOR_CURRENT") ->
                openVisitors("0", screenName)

            matchesKeyword("VISITOR_UPCOMING") ->
                openVisitors("1", screenName)

            listOf("VISITOR_PAST", "VISITOR_COURIER").any { matchesKeyword(it) } ->
                openVisitors("2", screenName)

            matchesKeyword("VISITOR_DENIED") ->
                openVisitors("4", screenName)

            // Opens a specific notice when the noticeId extra is present, otherwise the notice
            // board on tab 0.
            matchesKeyword("NOTICE") -> {
                openNoticeOrDetails()
            }

            matchesKeyword("CREATE_TICKET") ->
                openCreateTicket()

            matchesKeyword("NOTIFY_GATE") ->
                openNotifyGate()

            matchesKeyword("START_DISCUSSION") ->
                openStartForum()

            // Facility branches pass a lowercase tag that openFacilities maps to a FacilityType.
            matchesKeyword("bookings") ->
                openFacilities(
                    societyId, apartmentId,
                    "bookings"
                )

            matchesKeyword("subscriptions") ->
                openFacilities(
                    societyId, apartmentId,
                    "subscriptions"
                )

            // classes-unsubscribe contains classes and this branch is tested first. Without the
            // negated check, unsubscribe links would open the plain classes screen.
            matchesKeyword("classes") && !matchesKeyword("classes-unsubscribe") ->
                openFacilities(societyId, apartmentId, "classes")

            matchesKeyword("classes-unsubscribe") ->
                openFacilities(
                    societyId, apartmentId,
                    "classes-unsubscribe"
                )

            matchesKeyword("SUPPORT") ->
                openSupport()

            matchesKeyword("FORUM") ->
                openForum()

            // The same guard applies to CHAT_MESSAGE, which contains CHAT and is handled further
            // down.
            matchesKeyword("CHAT") && !matchesKeyword("CHAT_MESSAGE") ->
                openChats()

            // This passes lowercase amenities. openFacilities compares case-sensitively, so the
            // value reaches its else branch and opens the FACILITY type.
            matchesKeyword("AMENITIES") ->
                openFacilities(
                    societyId, apartmentId,
                    "amenities"
                )

            matchesKeyword("REFER_EARN") ->
                openReferEarn()

            matchesKeyword("polls") ->
                openPolls(pollId)

            matchesKeyword("CHAT_MESSAGE") ->
                openChatMessage()

            matchesKeyword("ADD_FAMILY") ->
                openMyFamily("ADD_FAMILY")

            matchesKeyword("MY_FAMILY") ->
                openMyFamily("MY_FAMILY")

            // Forwards all visitor extras read from the Intent; missing ones arrive as empty
            // strings, 0 or false.
            matchesKeyword("BannerCardActivity") -> {
                openBannerCard(
                    visitorFlat, visitorName, visitorSociety, visitorImage,
                    notificationStatus, visitJson, notificationId,
                    visitorType, company, subCompany, pageSource, fromCheckIn
                )
            }
            // Reached only when no keyword matched. Legacy referral links are tested before the
            // web-link branch below because both need an empty screen name.
            isLegacyDeeplink(screenName) -> {
                handleNbhdLink()
            }
            // Any other non-empty deeplink without a screen name is treated as a possible web URL
            // by openWebDeeplink.
            screenName.equals("", ignoreCase = true) && deeplink.isNotEmpty() -> {
                openWebDeeplink()
            }

            else -> dispatchEvent(HomeAction.NONE)
        }
    }

    /**
     * Tests the resolved screen name, not the raw deeplink, ignoring case, after trimming the
     * keyword.
     */
    private fun matchesKeyword(keyword: String): Boolean =
        DoorUtilities.containsIgnoreCase(screenName, keyword.trim())

    /**
     * Both the stored enable_hybrid_deeplink_support flag, false by default, and isHybridSupported
     * must hold. Preferences are read again on every call.
     */
    private fun isHybridEnabled(): Boolean {
        val isHybridDeeplinkEnabled = PreferenceStore.getInstance().getBoolean(
            DoorAppController.getInstance(),
            "enable_hybrid_deeplink_support",
            false
        )
        return isHybridSupported() && isHybridDeeplinkEnabled
    }

    /**
     * Signs in again after a 401 from the visit lookup. Only sts 1 repeats requestVisitDetails;
     * sts 0 is logged, and other outcomes do nothing.
     */
    private fun autoLoginForVisit(visitId: String) {
        DoorUtilities.getInstance().loginWithCallback(
            DoorAppController.getInstance(),
            object: ApiCallback<SigninResponse?> {
                override fun onSuccess(response: SigninResponse?) {
                    if (response?.sts == 1) {
                        requestVisitDetails(visitId)
                    } else if (response?.sts == 0) {
                        AppLogger.info(
                            "TAG",
                            "auto login failed in battery_notification Screen"
                        )
                    }
                }

                override fun onError(error: VolleyError) {}
            })
    }

    /**
     * Only users with is_admin set reach AdminActivity; others go home with NONE. For admin, the
     * hybridUrl extra is passed through when non-empty, and the four other names become
     * DEEP_LINK_DATA. Any other string returns early with NONE, before the launch and its
     * analytics event.
     */
    private fun openAdminScreen(url: String, screen: String) {
        val isAdmin = PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(),
            "is_admin", false)
        val data = mutableMapOf<String, Any?>()
        val activity = AdminActivity::class.java.canonicalName
        if(isAdmin) {
            if(screen.isNotEmpty()) {
                when (screen) {
                    "admin" -> {
                        if (url.isNotEmpty()) {
                            data["hybridUrl"] = url
                        }
                    }
                    "admin_post_notice" -> {
                        data["DEEP_LINK_DATA"] = "admin_post_notice"
                    }
                    "admin_request_assistance"  -> {
                        data["DEEP_LINK_DATA"] = "admin_request_assistance"
                    }
                    "staff_approval"  -> {
                        data["DEEP_LINK_DATA"] = "staff_approval"
                    }
                    "service_approval" -> {
                        data["DEEP_LINK_DATA"] = "service_approval"
                    }
                    else -> {
                        dispatchEvent(HomeAction.NONE)
                        return
                    }
                }
            } else {
                if (url.isNotEmpty()) {
                    data["hybridUrl"] = url
                }
            }
            // The in_app_admin event is logged only after a launch has been dispatched.
            dispatchDeeplink(activity, data)
            DoorUtilities.getInstance().logEventAsync(
                "In_app", "in_app_admin", hashMapOf()
            )
        } else {
            dispatchEvent(HomeAction.NONE)
        }
    }



    /**
     * Copies each visitor field into the extras map under the key it was read from, with
     * fromCheckIN keeping its capital IN.
     */
    private fun openBannerCard(
        visitorFlat: String,
        visitorName: String,
        visitorSociety: String,
        visitorImage: String,
        notificationStatus: String,
        visitJson: String,
        notificationId: Int?,
        visitorType: String,
        company: String,
        subCompany: String,
        pageSource: String,
        fromCheckIn: Boolean?) {
        val data  = mutableMapOf<String, Any?>()
        data["visitorFlat"] = visitorFlat
        data["visitorName"] = visitorName
        data["visitorSociety"] = visitorSociety
        data["visitorImage"] = visitorImage
        data["notificationStatus"] = notificationStatus
        data["visitJson"] = visitJson
        data["notificationId"] = notificationId
        data["visitorType"] = visitorType
        data["company"] = company
        data["subCompany"] = subCompany
        data["pageSource"] = pageSource
        data["fromCheckIN"] = fromCheckIn
        dispatchDeeplink(
            BannerCardActivity::class.java.canonicalName,
            data
        )
    }

    /**
     * Chats and the forum open as tabs of the home screen through dispatchEvent, not as their own
     * activity.
     */
    private fun openChats() {
        dispatchEvent(HomeAction.CHATS)
    }

    private fun openChatMessage() {
        dispatchDeeplink(NbChatMainActivity::class.java.canonicalName, mapOf())
    }

    /**
     * Sends the fixed value COMPLAINTS_TICKETS together with the ticket id, which is empty when
     * the extra was missing.
     */
    private fun openComplaints(ticketId: String) {
        dispatchDeeplink(
            NewComplaintsActivity::class.java.canonicalName,
            mapOf("deeplink" to "COMPLAINTS_TICKETS", "ticketId" to ticketId)
        )
    }

    /**
     * Logs in_app_create_ticket, then opens the ticket form with no extras.
     */
    private fun openCreateTicket() {
        DoorUtilities.getInstance().logEventAsync(
            "In_app", "in_app_create_ticket", hashMapOf()
        )
        dispatchDeeplink(CreateTicketActivity::class.java.canonicalName)
    }

    private fun openDailyHelp() {
        DoorUtilities.getInstance().logEventAsync(
            "In_app", "in_app_create_ticket", hashMapOf()
        )
        dispatchDeeplink(MyDailyHelpActivity::class.java.canonicalName)
    }

    /**
     * Always sets the society and apartment ids, possibly empty. It also sets notification.intent
     * and a DeepLink FacilityType, chosen by an exact, case-sensitive match on i. For example,
     * classes gives CLASS with notification.intent true, while bookings and amenities fall to the
     * else branch and give FACILITY.
     */
    private fun openFacilities(societyId: String, apartmentId: String, i: String) {
        val activity = FacilitiesActivity::class.java.canonicalName
        val data = mutableMapOf<String, Any?>()
        data["society.id"] = societyId
        data["apartment.id"] = apartmentId

        when (i) {
            "AMENITIES" -> {
                data["notification.intent"] = false
                data["DeepLink"] = FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE
            }
            "classes" -> {
                data["notification.intent"] = true
                data["DeepLink"] = FacilitiesActivity.FacilityType.CLASS
            }
            "subscriptions" -> {
                data["notification.intent"] = true
                data["DeepLink"] = FacilitiesActivity.FacilityType.SUBSCRIPTION
            }
            "classes-unsubscribe" -> {
                data["notification.intent"] = true
                data["DeepLink"] = FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE
            }
            else -> {
                data["notification.intent"] = true
                data["DeepLink"] = FacilitiesActivity.FacilityType.FACILITY
            }
        }

        if(activity != null) {
            dispatchDeeplink(activity, data)
        } else {
            dispatchEvent(HomeAction.NONE)
        }
    }

    private fun openForum() {
        dispatchEvent(HomeAction.FORUM)
    }

    /**
     * Builds the same event, plus an optional deeplink value, twice. The Intent extras serve a
     * home screen that is already open (fromHome). The map serves a HomeActivity launch with a
     * request to finish the current screen. For example, CHROME_TAB with a URL gives event
     * CHROME_TAB and deeplink set to that URL in both.
     */
    private fun dispatchEvent(action: HomeAction, data: String? = null) {
        val intent = Intent()
        intent.putExtra("event", action)
        if (data != null) {
            intent.putExtra("deeplink", data)
        }

        val map = mutableMapOf<String, Any?>()
        map["event"] = action
        if (data != null) {
            map["deeplink"] = data
        }

        if(fromHome) {
            listener?.onEvent(intent)

        } else {
            dispatchDeeplink(HomeActivity::class.java.canonicalName, map, finishActivity = true )
        }
    }

    /**
     * featureName comes from an exact match on the lowercased screen name. maintenance/advance_pay
     * gives ADVANCE, ledger gives LEDGER, and recharge gives RECHARGE; anything else, such as
     * MAINTENANCE or already-paid, gives Payments. The title is read from key_maintenance_title,
     * with Payments as its default.
     */
    private fun openMaintenance(
        societyId: String,
        apartmentId: String,
        screenName: String,
        invoiceId: String,
        receiptId: String
    ) {
        val title = PreferenceStore.getInstance().getString(DoorAppController.getInstance(),
            "key_maintenance_title", "Payments"
        ) ?: ""
        var featureName = ""
        when (screenName.lowercase()) {
            "maintenance/advance_pay" -> featureName = "ADVANCE"
            "ledger" -> featureName = "LEDGER"
            "recharge" -> featureName = "RECHARGE"
            else -> featureName = "Payments"
        }

        DoorUtilities.getInstance().logEventAsync(
            "AppPayments",
            "DeepLinkClick", hashMapOf()
        )
        val data = mutableMapOf<String, Any?>()
        data["extra-screen"] = screenName
        data["title"] = title
        data["feature_name"] = featureName
        // Invoice and receipt ids are added only when non-blank, so the maintenance screen gets no
        // key rather than an empty one.
        if (invoiceId.isNotBlank()) {
            data["invoice_id"] = invoiceId
        }
        if (receiptId.isNotBlank()) {
            data["receipt_id"] = receiptId
        }
        // Empty ids from the Intent fall back to the current society and the selected apartment.
        // With no selected apartment, the apartment id is empty.
        data["societyId"] =
            societyId.ifEmpty { DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()) }
        data["apartmentId"] =
            apartmentId.ifEmpty { DoorUtilities.getInstance().selectedApartment?.id ?: "" }
        dispatchDeeplink(MaintenanceActivity::class.java.canonicalName, data)
    }


    private fun openNoticeBoard(tab: String) {
        val data = mutableMapOf<String, Any?>()
        data["tab"] = tab
        dispatchDeeplink(NoticeBoardActivity::class.java.canonicalName, data)
    }

    private fun openNoticeDetails(noticeId: String) {
        dispatchDeeplink(
            NoticeBoardDetailsActivity::class.java.canonicalName, mapOf("noticeId" to noticeId)
        )
    }

    /**
     * An empty noticeId opens the board on tab 0; any other value opens that notice directly.
     */
    private fun openNoticeOrDetails() {
        if (this.noticeId.isNotEmpty()) {
            openNoticeDetails(this.noticeId)
        } else {
            openNoticeBoard("0")
        }
    }

    private fun openNotifyGate() {
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "in_app_notify_gate", hashMapOf()
        )
        dispatchDeeplink(NotifyGateActivity::class.java.canonicalName)
    }

    /**
     * Mirrors dispatchEvent for the POLLS action. poll_id is added to both the Intent and the map,
     * but only when a poll id was supplied.
     */
    private fun openPolls(pollId: String) {

        val intent = Intent()
        intent.putExtra("event", HomeAction.POLLS)
        if (pollId.isNotEmpty()) {
            intent.putExtra("poll_id", pollId)
        }

        val map = mutableMapOf<String, Any?>()
        map["event"] = HomeAction.POLLS
        if (pollId.isNotEmpty()) {
            map["poll_id"] = pollId
        }

        if(fromHome) {
            listener?.onEvent(intent)
        } else {
            dispatchDeeplink(HomeActivity::class.java.canonicalName, map, finishActivity = true)
        }
    }

    /**
     * Forwards a code and an API name to the caller, swapping them into the listener's (apiName,
     * code) order. Null values become empty strings, and with no listener it falls back to
     * dispatchEvent with NONE.
     */
    private fun dispatchApiRequest(code: String?, api: String?) {
            listener?.let {
                it.makeApiCall(api ?: "", code ?: "")
            } ?: dispatchEvent(HomeAction.NONE)
    }

    /**
     * Switches on the raw deeplink, so a screen name that merely contains profile still ends at
     * NONE unless the deeplink is exactly one of these two.
     */
    private fun openProfileScreen() {
        when (deeplink) {
            "profile/whatsapp_consent" -> dispatchEvent(HomeAction.PROFILE_WHATSAPP_CONSENT)
            "profile" -> dispatchEvent(HomeAction.HOME_PROFILE)
            else -> dispatchEvent(HomeAction.NONE)
        }
    }

    /**
     * Returns true when the deeplink contains the stored hybrid_deeplink_keyword, or ends in pdf,
     * jpeg, jpg or png in any case. It also returns true when the deeplink contains any entry of
     * the JSON string list in hybrid_supported_deeplinks. A list that fails to parse becomes null
     * and contributes false, and null entries are skipped.
     */
    private fun isHybridSupported(): Boolean {
        val supportedDeeplinks = PreferenceStore.getInstance().getString(DoorAppController.getInstance(),
            "hybrid_supported_deeplinks", "")
        val supportedDeeplink: List<String?>? = runCatching {
            Gson().fromJson<List<String?>>(supportedDeeplinks, object : TypeToken<List<String>>() {}.type)
        }.getOrNull()

        val keyword = PreferenceStore.getInstance().getString(DoorAppController.getInstance(),
            "hybrid_deeplink_keyword", "")
        val inValid =
            deeplink.contains(keyword) || deeplink.endsWith("pdf", ignoreCase = true) || deeplink.endsWith("jpeg", true) || deeplink.endsWith("jpg", true) || deeplink.endsWith("png", true)

        return inValid || supportedDeeplink?.any { it != null && containsDeeplinkKeyword(it) } ?: false
    }

    /**
     * Opens the profile with deepLink set to true and the given service id.
     */
    private fun openProfileService(serviceId: String) {
        val data = mutableMapOf<String, Any?>()
        data["deepLink"] = true
        data["serviceId"] = serviceId
        dispatchDeeplink(ProfileActivity::class.java.canonicalName, data)
    }

    /**
     * Fetches the visit with the id URL-encoded into the query string. The approval screen opens
     * only when the body parses, sts is 1 and data is non-empty; data is then passed as the
     * profileAndVisitJson string. A 401 with a non-empty id starts autoLoginForVisit before the
     * base error handling runs. Malformed JSON is printed and ignored.
     */
    private fun requestVisitDetails(visitId: String) {
        object : ApiCallbackHolder<Any>(DoorUtilities.getInstance().getRequestHeaders()) {
            override fun onSuccess(response: Any?) {}
            override fun getUrl(): String = ApiUrls.BASE_URL + "api/v1/secured/visit/details?visitId=" + Uri.encode(visitId)
            override fun onError(error: VolleyError) {
                if (error.networkResponse?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    if (visitId.isNotEmpty()) autoLoginForVisit(visitId)
                }
                super.onError(error)
            }

            override fun onResponse(response: String) {
                if (response.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(response)
                        if (jsonObject.optInt("sts", 0) == 1 && jsonObject.has("data")) {
                            if (jsonObject.optString("data").isNotEmpty()) {
                                val approvalData = jsonObject.optString("data")
                                openVisitApproval(
                                    approvalData,
                                    visitId
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }.execute(0, Any::class.java)
    }

    /**
     * The parameter shadows the class deeplink; the map carries ADD_FAMILY or MY_FAMILY, as chosen
     * by routeDeeplink.
     */
    private fun openMyFamily(deeplink: String) {
        dispatchDeeplink(
            MyFamilyMemberActivity::class.java.canonicalName,
            mapOf("deeplink" to deeplink)
        )
    }

    private fun openReferEarn() {
        dispatchDeeplink(ReferSocietyActivity::class.java.canonicalName)
    }

    private fun openSupport() {
        dispatchDeeplink(SupportActivity::class.java.canonicalName)
    }

    /**
     * tab is the numeric tab string chosen by routeDeeplink, and screen is the resolved screen
     * name.
     */
    private fun openVisitors(status: String, screenName: String) {
        val data = mutableMapOf<String, Any?>()
        data["tab"] = status
        data["screen"] = screenName
        dispatchDeeplink(VisitorsActivity::class.java.canonicalName, data)
    }

    /**
     * Single exit for activity launches. It logs the dnf_ analytics event, then hands the listener
     * the extras (an empty map when none), the target class name, fromHome and the finish flag.
     * With no listener and fromHome set, it falls back to dispatchEvent with NONE.
     */
    private fun dispatchDeeplink(
        activity: String?,
        extras: Map<String, Any?>? = null,
        isHybrid: Boolean = false, finishActivity: Boolean = false
    ) {
        logDeeplinkAnalytics(isHybrid)
        listener?.let {
            it.onDeeplinkEvent(extras ?: mutableMapOf(), activity, fromHome, finishActivity)
        } ?: run { if (fromHome) dispatchEvent(HomeAction.NONE) }}


    /**
     * Used after a server lookup, so profileAndVisitJson holds the data field of the visit
     * response.
     */
    private fun openVisitApproval(approvalData: String, visitId: String) {
        dispatchDeeplink(
            NotificationActivityForApproval::class.java.canonicalName,
            mapOf(
                "visitId" to visitId,
                "profileAndVisitJson" to approvalData,
            )
        )
    }

    /**
     * Same target as openVisitApproval, but adds isFromWhatsApp set to true and takes the JSON
     * directly from the Intent.
     */
    private fun openApprovalFromWhatsApp(visitId: String, profileAndVisitJson: String) {
        dispatchDeeplink(
            NotificationActivityForApproval::class.java.canonicalName,
            mapOf(
                "visitId" to visitId,
                "isFromWhatsApp" to true,
                "profileAndVisitJson" to profileAndVisitJson,
            )
        )
    }

    private fun openStartForum() {
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "in_app_start_forum", hashMapOf()
        )
        dispatchDeeplink(StartNewForumActivity::class.java.canonicalName)
    }

    /**
     * Returns true when one URL shape matched, which stops callDeeplink from routing further.
     * Order matters: the notice prefix is tested before the general short-link prefix, and the
     * admin and app path tests come before the query id test. A path that cannot be read returns
     * false, so normal routing continues.
     */
    private fun handleUrlDeeplink(url: String): Boolean {
        when {
            // Strips the prefix from the path, so /g/profiledailyhelp/abc gives the code abc for
            // FetchDailyProfileData.
            containsDeeplinkKeyword("/g/profiledailyhelp") -> {
                val path = Uri.parse(url).path ?: return false
                val selfId = path.replace("/g/profiledailyhelp/", "")
                dispatchApiRequest(selfId, "FetchDailyProfileData")
            }
            // The text after g/notice/ is the notice id; a link ending in g/notice/42 sends 42 to
            // FetchExternalNotices.
            url.startsWith("https://links.example/g/notice/") -> {
                DoorUtilities.getInstance().logEventName("read_shared_notice")
                val noticeId = url.replace("https://links.example/g/notice/", "")
                dispatchApiRequest(noticeId, "FetchExternalNotices")
            }
            // Any other g/ short link sends its remaining text to retrieveShortUrl.
            url.startsWith("https://links.example/g/") -> {
                val shortUrlId = url.replace("https://links.example/g/", "")
                dispatchApiRequest(shortUrlId, "retrieveShortUrl")
            }
            // Only valid URLs containing /admin get here. The path /admin/abc yields code abc,
            // while a bare /admin path is left unchanged by the replace and goes home with NONE.
            URLUtil.isValidUrl(url) && url.contains("/admin") -> {
                DoorUtilities.getInstance().logEventAsync("AdminDeeplink", "admin-deeplink-called", hashMapOf())
                val path = Uri.parse(url).path ?: return false
                val adminCode = path.replace("/admin/", "")
                if(adminCode.equals("/admin", ignoreCase = true)) {
                    dispatchEvent(HomeAction.NONE)
                } else {
                    dispatchApiRequest( adminCode, "AdminDeeplink")
                }
            }
            // The path /app/xyz sends xyz to FetchUrlData, while a bare /app path is left
            // unchanged and goes home with NONE.
            containsDeeplinkKeyword("/app") -> {
                val path = Uri.parse(url).path ?: return false
                val value = path.replace("/app/", "")
                if(value.equals("/app", ignoreCase = true)) {
                    dispatchEvent(HomeAction.NONE)
                } else {
                    dispatchApiRequest(value, "FetchUrlData")
                }
            }
            // Here the code argument is the fixed text launchFromApproval, and the API name is
            // empty.
            containsDeeplinkKeyword("launchFromApproval") -> dispatchApiRequest(
                "launchFromApproval",
                ""
            )
            // Any URL with a non-empty id query parameter is treated as a visit id; for example,
            // ?id=77 requests details for visit 77.
            Uri.parse(url).getQueryParameter("id").isNullOrEmpty().not() -> {
                val uri: Uri = Uri.parse(url)

                val visitId = uri.getQueryParameter("id") ?: return false
                requestVisitDetails(visitId)
            }

            // Base64-decodes the text after dec/ and parses it into a string map; a decoding or
            // parsing failure yields null and skips straight to NONE. For type forum, the forumId,
            // societyId and commentId values go to the AppState setters when the first two are
            // non-blank. The user is sent home either way.
            url.startsWith("https://links.example/") && containsDeeplinkKeyword("/dec") -> {
                val shortUrlId = url.replace("https://links.example/" + "dec/", "")
                val dec = shortUrlId.decodeBase64()
                val decLinkValue = dec?.utf8()
                val linkJsonObject: Map<String, String>? = runCatching {
                    Gson().fromJson<Map<String, String>>(decLinkValue, object : TypeToken<Map<String, String>>() {}.type)
                }.getOrNull()

                if (linkJsonObject?.get("type") == "forum") {
                    val forumIdFromDeepLink = linkJsonObject["forumId"]
                    val phoneNumberFromDeepLink = linkJsonObject["societyId"]
                    val authTokenFromDeepLink = linkJsonObject["commentId"]
                    if (!forumIdFromDeepLink.isNullOrBlank() && !phoneNumberFromDeepLink.isNullOrBlank() ) {
                        AppState.setForumId(forumIdFromDeepLink)
                        AppState.setPhoneNumber(phoneNumberFromDeepLink)
                        AppState.setAuthToken(authTokenFromDeepLink)
                    }
                }
                dispatchEvent(HomeAction.NONE)
            }
            else -> return false
        }
        return true
    }

    /**
     * A valid URL opens the hybrid web screen when enabled; otherwise a CHROME_TAB event carries
     * the URL to the home screen. An invalid URL is logged as chrome_deeplink_failed and goes home
     * with NONE. Each path logs the deeplink under the key key.
     */
    private fun openWebDeeplink() {
        val params = hashMapOf("key" to deeplink)
        if (URLUtil.isValidUrl(deeplink)) {
            if (isHybridEnabled()) {
                openHybridDeeplink()
                DoorUtilities.getInstance()
                    .logEventAsync("deeplink", "hybrid_deeplink", params)
            } else {
                DoorUtilities.getInstance()
                    .logEventAsync("deeplink", "chrome_deeplink", params)
                dispatchEvent(HomeAction.CHROME_TAB, deeplink)
            }
        } else {
            DoorUtilities.getInstance()
                .logEventAsync("deeplink", "chrome_deeplink_failed", params)
            dispatchEvent(HomeAction.NONE)
        }
    }

    /**
     * Same case-insensitive contains test as matchesKeyword, but run against the raw deeplink.
     */
    private fun containsDeeplinkKeyword(keyword: String) =
        DoorUtilities.containsIgnoreCase(deeplink, keyword.trim())

    /**
     * The event name is dnf_ followed by hybrid or the current screen name, for example
     * dnf_ledger. The deeplink and the fromHome flag go along as string extras.
     */
    private fun logDeeplinkAnalytics(isHybrid: Boolean) {
        val event = HashMap<String, String>()
        event["deeplink"] = deeplink
        event["fromHome"] = fromHome.toString()
        val eventName = if(isHybrid) "hybrid" else screenName
        DoorUtilities.getInstance().logEventWithExtras("dnf_$eventName", event)
    }


    /**
     * Entry point that launches in a new scope on Dispatchers.Default, so it returns at once and
     * results arrive later through the listener. URL shapes are tried first. If none matched, the
     * hybrid web screen takes everything when enabled; otherwise routeDeeplink picks a screen. Any
     * uncaught exception is logged as process_deeplink_failed and ends with NONE.
     */
    fun callDeeplink() {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
               AppLogger.event(
                   "process_deeplink_failed", exception.message ?: ""
               )
                dispatchEvent(HomeAction.NONE)
        }

        CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
            val intercept = handleUrlDeeplink(deeplink)
            if (intercept) return@launch
            if(isHybridEnabled()) {
                openHybridDeeplink()
            } else {
                routeDeeplink()
            }

        }
    }

    @JvmOverloads
    fun setDeeplinkEventListener(
        intentListener: ((Intent) -> Unit)? = null,
        deeplinkListener: ((Map<String, Any?>, String?, Boolean, Boolean) -> Unit)? = null,
        apiListener: ((String, String) -> Unit)? = null
    ): DeeplinkListener {
        // Save the listener for future use
        listener = object : DeeplinkListener {

            override fun onDeeplinkEvent(
                map: Map<String, Any?>,
                activity: String?,
                fromHome: Boolean,
                shouldFinish: Boolean,
            ) {

                CoroutineScope(Dispatchers.Main).launch {
                    deeplinkListener?.invoke(
                        map,
                        activity,
                        fromHome,
                        shouldFinish
                    )
                }
            }

            override fun makeApiCall(apiName: String, code: String) {
                CoroutineScope(Dispatchers.Main).launch {
                    apiListener?.invoke(apiName, code)
                }
            }

            // A null Intent is ignored without posting anything.
            override fun onEvent(intent: Intent?) {
                intent?.let {
                    CoroutineScope(Dispatchers.Main).launch {
                        intentListener?.invoke(it)
                    }
                }

            }
        }
        // Return the listener

        return listener!!
    }
}
