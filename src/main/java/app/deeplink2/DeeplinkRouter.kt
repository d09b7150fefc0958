/*
 * Turns one deeplink string plus the extras of the intent that carried it into a screen launch
 * from the hosting activity. handleDeeplink first handles short links and, when a stored hybrid
 * flag is on, web-view links. Otherwise it resolves a screen name through DeeplinkScreens and
 * walks an ordered chain of substring tests, where the first hit picks an open* method.
 * switchSociety runs ahead of routing when the link names another society or apartment, and shows
 * ChangeSocietyDialog instead of routing. Tab-based targets (chats, forum, polls, profile) work
 * only inside HomeActivity and need setNavigator called first, because they act through the shared
 * navigator field.
 */
package app.deeplink2

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import api.ApiRepository
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.DeeplinkScreens
import listeners.ActionListener
import ClickListeners.DeeplinkHandler
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.activities.CreateTicketActivity
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.activities.HybridDeeplinkActivity
import com.app.nobrokerhood.activities.MyDailyHelpActivity
import com.app.nobrokerhood.activities.MyFamilyMemberActivity
import com.app.nobrokerhood.activities.NewComplaintsActivity
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity
import com.app.nobrokerhood.activities.NotificationActivityForApproval
import com.app.nobrokerhood.activities.NotifyGateActivity
import com.app.nobrokerhood.activities.ReferSocietyActivity
import com.app.nobrokerhood.activities.StartNewForumActivity
import com.app.nobrokerhood.activities.SupportActivity
import com.app.nobrokerhood.activities.VisitorsActivity
import com.app.nobrokerhood.admin.ui.AdminActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.fragments.ChangeSocietyDialog
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrezo.chatSdk.ui.main.NbChatMainActivity
import prefs.PreferenceStore

/**
 * Routes a deeplink and the extras of the intent that carried it to the matching screen.
 */
class DeeplinkRouter(
    private val activity: BaseActivity,
    private var deeplink: String,
    private val intent: Intent,
) : DeeplinkHandler {

    /**
     * Set only by setNavigator. While it is null, the HomeActivity tab routes still change
     * HomeActivity fields but trigger no navigation.
     */
    private var navigator: ActionListener? = null
    /**
     * Extra keys read from the incoming intent in handleDeeplink. A visit approval opens only when
     * both the visit id and the profile-and-visit JSON are present and non-empty.
     */
    private val KEY_VISIT_ID = "visitId"
    private val KEY_PROFILE_AND_VISIT_JSON = "profileAndVisitJson"
    private val KEY_NOTICE_ID = "noticeId"

    /**
     * Opens only strings that URLUtil accepts as URLs; anything else is logged as
     * chrome_deeplink_failed and dropped. The same stored hybrid flag that handleDeeplink reads
     * chooses between the in-app web view and the external browser. All three analytics events
     * carry the deeplink under the map key "key".
     */
    override fun openExternalUrl() {
        val event = HashMap<String, String>()
        event["key"] = deeplink
        if (URLUtil.isValidUrl(deeplink)) {
            val enabled = PreferenceStore.getInstance().readBoolean(
                activity,
                "enable_hybrid_deeplink_support",
                false
            )
            if (enabled) {
                HybridDeeplinkActivity.open(activity, deeplink)
                DoorUtilities.getInstance().logEventAsync("deeplink", "hybrid_deeplink", event)
            } else {
                DoorUtilities.getInstance().logEventAsync("deeplink", "chrome_deeplink", event)
                DoorUtilities.getInstance().openUrlInChrome(activity, 1543, deeplink)
            }
        } else {
            DoorUtilities.getInstance().logEventAsync("deeplink", "chrome_deeplink_failed", event)
        }
    }

    /**
     * Logs open_<screen>, for example open_MY_FAMILY, then forwards the same name in the deeplink
     * extra. Routing calls it only for the exact resolved names ADD_FAMILY and MY_FAMILY.
     */
    private fun openFamilyMember(screen: String) {
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "open_$screen",
            HashMap()
        )
        val myFamilyMemberIntent = Intent(activity, MyFamilyMemberActivity::class.java)
        myFamilyMemberIntent.putExtra("deeplink", screen)
        activity.startActivity(myFamilyMemberIntent)
    }

    private fun openMagicLink() {
        // magic links are not handled here
    }

    /**
     * Requests the lookup only when the activity is a HomeActivity that also implements
     * ApiRepository.ResultCallback, because it serves as both the context and the result callback.
     * Otherwise the short link is ignored. The result arrives later on that callback, for the
     * request named retrieveShortUrl.
     */
    private fun openShortUrl(url: String) {
        if (activity is ApiRepository.ResultCallback && activity is HomeActivity) {
            val repository = ApiRepository(activity, activity, "retrieveShortUrl")
            repository.retrieveShortUrl(url)
        }
    }

    private fun openChatMain(intent: Intent) {
        val nbChatIntent = Intent(activity, NbChatMainActivity::class.java)
        activity.startActivity(nbChatIntent)
    }

    /**
     * Each id goes into the dialog arguments only when it is non-null, so the dialog sees a
     * missing key rather than a null value. The dialog is shown under the tag ChangeSocietyDialog.
     */
    private fun showChangeSociety(
        societyId: String?,
        apartmentId: String?,
    ) {
        val dialog =
            ChangeSocietyDialog()
        val bundle = Bundle()
        apartmentId?.let {
            bundle.putString("apartmentId", it)
        }
        societyId?.let {
            bundle.putString("societyId", it)
        }
        dialog.arguments = bundle
        dialog.show(activity.supportFragmentManager, "ChangeSocietyDialog")
    }

    override fun openNewForum() {
        val childDashboardIntent =
            Intent(activity, StartNewForumActivity::class.java)
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "in_app_start_forum",
            HashMap()
        )
        activity.startActivity(childDashboardIntent)
    }

    /**
     * Maps extra_screen to the feature name that MaintenanceActivity receives. It fills empty
     * society and apartment ids from the current selection and adds invoice and receipt ids only
     * when they contain text. The payments event is logged after the launch.
     */
    override fun openPaymentScreen(
        societyID: String,
        apartmentId: String,
        extra_screen: String,
        invoice_id: String?,
        receipt_id: String?,
    ) {
        // Title for the payments screen. It falls back to Payments when no stored title exists.
        val title = PreferenceStore.getInstance().readString(activity, "key_maintenance_title", "Payments")
        // The three checks are exact, case-insensitive matches applied in turn, and a later match
        // replaces the earlier value. maintenance/advance_pay gives ADVANCE, recharge gives
        // RECHARGE and ledger gives LEDGER. Any other value, such as MAINTENANCE or already-paid,
        // stays Payments.
        var featureName = if ("maintenance/advance_pay".equals(extra_screen, true)) {
            "ADVANCE"
        } else {
            "Payments"
        }
        featureName = if ("recharge".equals(extra_screen, true)) {
            "RECHARGE"
        } else {
            featureName
        }
        featureName = if ("ledger".equals(extra_screen, true)) {
            "LEDGER"
        } else {
            featureName
        }

        val intent = Intent(activity, MaintenanceActivity::class.java)
        intent.putExtra("extra-screen", extra_screen)
        intent.putExtra("title", title)
        intent.putExtra("feature_name", featureName)

        // Null, empty or whitespace-only ids are left out. Callers that pass "" for an absent
        // intent extra therefore add no invoice_id or receipt_id.
        if (invoice_id != null && !invoice_id.isBlank()) {
            intent.putExtra("invoice_id", invoice_id)
        }
        if (receipt_id != null && !receipt_id.isBlank()) {
            intent.putExtra("receipt_id", receipt_id)
        }
        // An empty societyID falls back to the society currently stored for this activity.
        intent.putExtra(
            "societyId",
            if (TextUtils.isEmpty(societyID)) {
                DoorUtilities.getInstance().getSocietyId(activity)
            } else {
                societyID
            }
        )
        // An empty apartmentId falls back to the selected apartment's id. When no apartment is
        // selected, that id is null and the extra is put as null.
        val finalApartmentId = if (TextUtils.isEmpty(apartmentId)) {
            val apartment = DoorUtilities.getInstance().selectedApartment
            apartment?.getId()
        } else {
            apartmentId
        }
        intent.putExtra("apartmentId", finalApartmentId)
        activity.startActivity(intent)

        DoorUtilities.getInstance().logEventAsync("AppPayments", "DeepLinkClick", HashMap())
    }

    /**
     * Runs its stages in a fixed order. Short links return early, hybrid web-view rules may return
     * early, a visit approval may open, and then at most one screen from the when chain. An
     * exception in the first two stages is logged and routing continues with the resolved name.
     * Any later exception stops routing after it is logged.
     */
    fun handleDeeplink() {
        try {
            // An empty resolved name is what sends the link to the magic-link or external-URL
            // branches at the end of the chain.
            var deeplinkResult = DeeplinkScreens.getInstance().resolveScreenName(deeplink)

            try {
                // A short link whose path is /g/notice/<code> fetches a shared notice using the
                // code left after the prefix is stripped. Any other /g/ path is passed on as a
                // generic short URL. In both cases routing stops here. The notice fetch casts the
                // activity to HomeActivity; with another activity the cast throws, the catch below
                // logs it, and routing continues.
                if (deeplink.contains("https://short.example/g/")) {
                    if (deeplink.contains("/g/notice")) {
                        DoorUtilities.getInstance().logEventName("read_shared_notice")
                        val shortNoticeUrl = deeplink.replace(
                            "https://short.example/g/notice/", ""
                        )
                        val repository =
                            ApiRepository(activity, activity as HomeActivity, "FetchExternalNotices")
                        repository.fetchShortUrlNotice(shortNoticeUrl)
                    } else {
                        val url = deeplink.replace(
                            "https://short.example/g/", ""
                        )
                        openShortUrl(url)
                    }
                    return
                }

                // The hybrid rules apply only when the stored flag is on. Otherwise the link goes
                // straight to native routing.
                val hybridDeeplinkEnabled = PreferenceStore.getInstance().readBoolean(
                    activity,
                    "enable_hybrid_deeplink_support",
                    false
                )
                if (hybridDeeplinkEnabled) {

                    // An empty keyword skips this check, because every string contains the empty
                    // string.
                    val hybridKeyword = PreferenceStore.getInstance().readString(activity, "hybrid_deeplink_keyword", "")
                    if (hybridKeyword.isNotEmpty() && deeplink.contains(hybridKeyword)) {
                        HybridDeeplinkActivity.open(activity, deeplink)
                        return
                    }


                    // Links ending in pdf, jpeg, jpg or png always open in the web view. The check
                    // ignores case, so a link ending in bill.PDF matches.
                    if (deeplink.endsWith("pdf", true)
                        || deeplink.endsWith("jpeg", true)
                        || deeplink.endsWith("jpg", true)
                        || deeplink.endsWith("png", true)) {
                        deeplinkResult =""
                        HybridDeeplinkActivity.open(activity, deeplink)
                        return
                    }


                    // The supported list is stored as a JSON string array. StringListToken keeps
                    // the List<String> element type that erasure would otherwise drop. Malformed
                    // JSON throws into the catch below, which skips the remaining hybrid checks.
                    val supportedDeeplinks = PreferenceStore.getInstance().readString(activity, "hybrid_supported_deeplinks", "")
                    var supportedList = listOf<String>()
                    if (supportedDeeplinks.isNotEmpty()) {
                        supportedList = Gson().fromJson(supportedDeeplinks, StringListToken().type)
                    }

                    // An entry found anywhere in the link, ignoring case, sends the link to the
                    // web view. The first entry that matches wins.
                    for (supported in supportedList) {
                        if (DoorUtilities.containsIgnoreCase(deeplink, supported)) {
                            HybridDeeplinkActivity.open(activity, deeplink)
                            return
                        }
                    }
                }
            } catch (ex: Exception) {
                AppLogger.error(ex)
            }

            // Each extra defaults to "" when the key is absent. If the key exists but
            // getStringExtra returns null, for example because the value is not a String, toString
            // yields the non-empty text "null".
            val ticketId = if (intent.hasExtra("ticketId")) intent.getStringExtra("ticketId").toString() else ""
            val societyId = if (intent.hasExtra("societyId")) intent.getStringExtra("societyId").toString() else ""
            val apartmentId = if (intent.hasExtra("apartmentId")) intent.getStringExtra("apartmentId").toString() else ""
            val pollId = if (intent.hasExtra("pollId")) intent.getStringExtra("pollId").toString() else ""
            val hybridUrl = if (intent.hasExtra("hybridUrl")) intent.getStringExtra("hybridUrl").toString() else ""
            val visitId = if (intent.hasExtra(KEY_VISIT_ID)) intent.getStringExtra(KEY_VISIT_ID).toString() else ""
            val profileAndVisitJson = if (intent.hasExtra(KEY_PROFILE_AND_VISIT_JSON)) intent.getStringExtra(KEY_PROFILE_AND_VISIT_JSON).toString() else ""
            val noticeId = if (intent.hasExtra(KEY_NOTICE_ID)) intent.getStringExtra(KEY_NOTICE_ID).toString() else ""
            // These two use the elvis fallback instead, so a present but null value also becomes
            // "".
            val invoice_id = intent.getStringExtra("invoice_id") ?: ""
            val receipt_id = intent.getStringExtra("receipt_id") ?: ""
            // The approval screen opens in addition to, not instead of, the screen chosen below.
            if (!TextUtils.isEmpty(visitId) && !TextUtils.isEmpty(profileAndVisitJson)) {
                openVisitApproval(visitId,profileAndVisitJson)
            }


            when {
                // Each branch is a case-insensitive substring test on the resolved name, and the
                // first match wins, so order matters. CHAT_MESSAGE is caught before CHAT.
                // classes-unsubscribe is excluded explicitly from the classes branch. A name such
                // as maintenance/advance_pay matches MAINTENANCE first. A name that matches
                // nothing opens nothing.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "COMPLAINTS_TICKETS") ->
                    openComplaint(ticketId)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "SELF_DAILY_HELP") ->
                    openDailyHelp()

                // The first argument is the tab passed to VisitorsActivity: current is 0, upcoming
                // 1, past and courier 2, and denied 4.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "VISITOR_CURRENT") ->
                    openVisitors("0", deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "VISITOR_UPCOMING") ->
                    openVisitors("1", deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "VISITOR_PAST") ->
                    openVisitors("2", deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "VISITOR_COURIER") ->
                    openVisitors("2", deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "VISITOR_DENIED") ->
                    openVisitors("4", deeplinkResult)

                // admin_post_notice contains NOTICE, so it is excluded here and falls through to
                // the admin branches. A noticeId extra opens that notice directly; without one,
                // the board opens on tab 0.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "NOTICE") && !DoorUtilities.containsIgnoreCase(deeplinkResult, "admin_post_notice") -> {
                    if (noticeId.isNotEmpty()) {
                        openNoticeDetails(noticeId)
                    } else {
                        openNoticeBoard("0")
                    }
                }

                DoorUtilities.containsIgnoreCase(deeplinkResult, "CREATE_TICKET") ->
                    openCreateTicket()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "NOTIFY_GATE") ->
                    openNotifyGate()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "START_DISCUSSION") ->
                    openNewForum()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "MAINTENANCE") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "TRANSACTION_LIST") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "CHAT_MESSAGE") ->
                    openChatMain(intent)

                // already-paid passes the invoice id and TRANSACTION_HISTORY passes the receipt
                // id. The other payment branches pass neither explicitly.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "already-paid") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult, invoice_id)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "TRANSACTION_HISTORY") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult, "", receipt_id)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "recharge") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "bookings") ->
                    openFacilities(societyId, apartmentId, "bookings")

                DoorUtilities.containsIgnoreCase(deeplinkResult, "subscriptions") ->
                    openFacilities(societyId, apartmentId, "subscriptions")

                // classes opens only while the DISABLE_CLASS_RESIDENT_APP feature flag is off.
                // When the flag is on, the name falls through to later branches.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "classes") && !DoorUtilities.containsIgnoreCase(deeplinkResult, "classes-unsubscribe") && !DoorUtilities.isFeatureEnabled("DISABLE_CLASS_RESIDENT_APP", false) ->
                    openFacilities(societyId, apartmentId, "classes")

                DoorUtilities.containsIgnoreCase(deeplinkResult, "classes-unsubscribe") ->
                    openFacilities(societyId, apartmentId, "classes-unsubscribe")

                DoorUtilities.containsIgnoreCase(deeplinkResult, "SUPPORT") ->
                    openSupport()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "FORUM") ->
                    openForum()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "CHAT") ->
                    openChats()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "AMENITIES") ->
                    openFacilities(societyId, apartmentId, "amenities")

                // Both profile branches call openProfile, which compares the raw deeplink rather
                // than the resolved name.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "profile/whatsapp_consent") ->
                    openProfile()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "profile") ->
                    openProfile()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "REFER_EARN") ->
                    openReferEarn()

                DoorUtilities.containsIgnoreCase(deeplinkResult, "maintenance/advance_pay") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "ledger") ->
                    openPaymentScreen(societyId, apartmentId, deeplinkResult)

                // Any name containing admin stops here, including admin_post_notice and
                // admin_request_assistance. The following admin branches are therefore reached
                // only by names without that substring, such as staff_approval. openAdminScreen
                // receives the raw deeplink, not the resolved name.
                DoorUtilities.containsIgnoreCase(deeplinkResult, "admin") ->
                    openAdminScreen(hybridUrl, deeplink)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "admin_post_notice") ->
                    openAdminScreen(hybridUrl, deeplink)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "admin_request_assistance") ->
                    openAdminScreen(hybridUrl, deeplink)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "staff_approval") ->
                    openAdminScreen(hybridUrl, deeplink)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "service_approval") ->
                    openAdminScreen(hybridUrl, deeplink)

                DoorUtilities.containsIgnoreCase(deeplinkResult, "polls") ->
                    openPolls(pollId)

                // With an empty resolved name, a non-empty link containing :: or s3=magic counts
                // as a magic link, and any other non-empty link is treated as an external URL. An
                // empty link with an empty name opens nothing.
                deeplinkResult.equals("", true) && deeplink.isNotEmpty() &&
                        (deeplink.contains("::") || deeplink.contains("s3=magic")) ->
                    openMagicLink()

                deeplinkResult.equals("", true) && deeplink.isNotEmpty() ->
                    openExternalUrl()

                // These two need an exact, case-insensitive match, unlike the substring tests
                // above.
                deeplinkResult.equals("ADD_FAMILY", true) ->
                    openFamilyMember(deeplinkResult)

                deeplinkResult.equals("MY_FAMILY", true) ->
                    openFamilyMember(deeplinkResult)


            }
        } catch (ex: Exception) {
            AppLogger.error(ex)
        }
    }

    /**
     * Checks whether the link targets the current context. If there is no apartment or it is the
     * selected one, a different society (compared ignoring case) shows ChangeSocietyDialog when
     * the user has an apartment there, and a null or equal society routes at once. A different
     * apartment shows the dialog only if it is found among the user's apartments. When the dialog
     * opens, or no match is found, handleDeeplink is not called here.
     */
    fun switchSociety(
        societyId: String?,
        apartmentId: String?,
    ) {
        if (apartmentId == null || apartmentId == DoorUtilities.getInstance().selectedApartment.getId()) {
            if (societyId != null && !societyId.equals(
                    DoorUtilities.getInstance().getSocietyId(activity),
                    true
                )
            ) {
                AppState.setPhoneNumber(societyId)
                val finalSociety =
                    DoorUtilities.getInstance().getResidentApartment(activity, societyId)
                if (null != finalSociety) {
                    showChangeSociety(societyId, apartmentId)
                }
            } else {
                handleDeeplink()
            }
        } else {
            val apartment =
                DoorUtilities.getInstance().findApartmentById(activity, apartmentId)
            if (apartment != null) {
                showChangeSociety(societyId, apartmentId)
            }
        }
    }

    /**
     * Does nothing unless the stored is_admin flag is true; the flag is read through the
     * application controller. An empty deeplink opens the admin home with any hybridUrl. Otherwise
     * only the exact listed values open a screen, and any other value opens nothing. The
     * in_app_admin event is logged whenever is_admin holds. The deeplink parameter shadows the
     * field of the same name.
     */
    override fun openAdminScreen(hybridUrl: String, deeplink: String) {
        val isAdmin = PreferenceStore.getInstance().readBoolean(
            DoorAppController.getInstance(), "is_admin", false
        )
        if (isAdmin) {
            if (TextUtils.isEmpty(deeplink)) {
                val intent = Intent(activity, AdminActivity::class.java)
                if (!TextUtils.isEmpty(hybridUrl)) intent.putExtra("hybridUrl", hybridUrl)
                activity.startActivity(intent)
            } else {
                when (deeplink) {
                    "admin" -> {
                        val intent = Intent(activity, AdminActivity::class.java)
                        if (!TextUtils.isEmpty(hybridUrl)) intent.putExtra("hybridUrl", hybridUrl)
                        activity.startActivity(intent)
                    }
                    "admin_request_assistance" -> {
                        val intent = AdminActivity.createIntent(activity, "admin_request_assistance")
                        activity.startActivity(intent)
                    }

                    "staff_approval" -> {
                        val intent = AdminActivity.createIntent(activity, "staff_approval")
                        activity.startActivity(intent)
                    }

                    "service_approval" -> {
                        val intent = AdminActivity.createIntent(activity, "service_approval")
                        activity.startActivity(intent)
                    }

                    "admin_post_notice" -> {
                        val intent = AdminActivity.createIntent(activity, "admin_post_notice")
                        activity.startActivity(intent)
                    }
                }
            }
            DoorUtilities.getInstance().logEventAsync("In_app", "in_app_admin", HashMap())
        }
    }

    /**
     * Acts only from HomeActivity. It sets the active tab to CHATS and then calls the navigator
     * with the FORUM action. Without a navigator, only the tab field changes.
     */
    override fun openChats() {
        if (activity is HomeActivity) {
            (activity as HomeActivity).activeTab = "CHATS"
            // Copied into a local because a smart cast cannot apply to the mutable property, and
            // so the null check and the call use the same reference.
            val navigator = this.navigator
            if (navigator != null) {
                navigator.onAction("FORUM")
            }
        }
    }

    /**
     * Passes a fixed COMPLAINTS_TICKETS marker together with the ticket id, which is "" when the
     * intent had none.
     */
    override fun openComplaint(ticketId: String) {
        val ticketsIntent = Intent(activity, NewComplaintsActivity::class.java)
        ticketsIntent.putExtra("deeplink", "COMPLAINTS_TICKETS")
        ticketsIntent.putExtra("ticketId", ticketId)
        AppLogger.debug("HomeActivity", "ticket id $ticketId")
        activity.startActivity(ticketsIntent)
    }

    override fun openCreateTicket() {
        val childDashboardIntent = Intent(activity, CreateTicketActivity::class.java)
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "in_app_create_ticket",
            HashMap()
        )
        activity.startActivity(childDashboardIntent)
    }

    override fun openDailyHelp() {
        val childDashboardIntent =
            Intent(activity, MyDailyHelpActivity::class.java)
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "in_app_create_ticket",
            HashMap()
        )
        activity.startActivity(childDashboardIntent)
    }

    /**
     * Builds a FacilitiesActivity intent for the exact lower-case keys bookings, classes and
     * classes-unsubscribe, and for AMENITIES in any case. The boolean passed is true for the first
     * three and false for AMENITIES.
     */
    override fun openFacilities(
        societyID: String,
        apartmentId: String,
        deepLinkExtra: String,
    ) {
        var intent: Intent? = null
        when {
            "bookings" == deepLinkExtra -> {
                intent = FacilitiesActivity.Companion.createIntent(
                    activity, societyID, apartmentId,
                    true, FacilitiesActivity.FacilityType.FACILITY, null
                )
            }
            "classes" == deepLinkExtra -> {
                intent = FacilitiesActivity.Companion.createIntent(
                    activity, societyID, apartmentId,
                    true, FacilitiesActivity.FacilityType.CLASS, null
                )
            }
            "classes-unsubscribe" == deepLinkExtra -> {
                intent = FacilitiesActivity.Companion.createIntent(
                    activity, societyID, apartmentId,
                    true, FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE, null
                )
            }
            deepLinkExtra.equals("AMENITIES", true) -> {
                intent = FacilitiesActivity.Companion.createIntent(
                    activity, societyID, apartmentId,
                    false, FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE, null
                )
            }
            else -> {}
        }
        activity.startActivity(intent)
    }

    override fun openForum() {
        if (activity is HomeActivity) {
            (activity as HomeActivity).activeTab = "FORUM"
            val navigator = this.navigator
            if (navigator != null) {
                navigator.onAction("FORUM")
            }
        }
    }

    /**
     * The tab is passed through as a string; routing always sends "0".
     */
    override fun openNoticeBoard(tab: String) {
        val i = Intent(activity, NoticeBoardActivity::class.java)
        i.putExtra("tab", tab)
        activity.startActivity(i)
    }

    override fun openNoticeDetails(noticeId: String) {
        val i = Intent(activity, NoticeBoardDetailsActivity::class.java)
        i.putExtra("noticeId", noticeId)
        activity.startActivity(i)
    }

    override fun openNotifyGate() {
        val intent = Intent(activity, NotifyGateActivity::class.java)
        DoorUtilities.getInstance().logEventAsync(
            "In_app",
            "in_app_notify_gate",
            HashMap()
        )
        activity.startActivity(intent)
    }

    /**
     * A non-empty pollId overwrites HomeActivity.pollId. An empty one leaves any earlier value in
     * place, and the POLLS tab is selected either way.
     */
    override fun openPolls(pollId: String) {
        if (activity is HomeActivity) {
            if (!TextUtils.isEmpty(pollId)) (activity as HomeActivity).pollId = pollId
            (activity as HomeActivity).activeTab = "POLLS"
            val navigator = this.navigator
            if (navigator != null) {
                navigator.onAction("FORUM")
            }
        }
    }

    /**
     * Compares the whole raw deeplink exactly, so only the two literal links in the branches
     * navigate. A longer link that merely resolved to a profile name does nothing. The second
     * branch also sets HomeActivity.isActive before asking for PROFILE.
     */
    override fun openProfile() {
        if (activity is HomeActivity) {

            when {
                deeplink == "profile" -> {
                    val navigator = this.navigator
                    if (navigator != null) {
                        navigator.onAction("PROFILE")
                    }
                }

                deeplink == "profile/whatsapp_consent" -> {
                    HomeActivity.isActive = true
                    val navigator = this.navigator
                    if (navigator != null) {
                        navigator.onAction("PROFILE")
                    }
                }
            }
        }
    }

    override fun openReferEarn() {
        activity.startActivity(
            Intent(
                activity,
                ReferSocietyActivity::class.java
            )
        )
    }

    override fun openSupport() {
        activity.startActivity(
            Intent(
                activity,
                SupportActivity::class.java
            )
        )
    }

    /**
     * tab and screen are passed unchanged. screen is the full resolved name, such as VISITOR_PAST.
     */
    override fun openVisitors(
        tab: String,
        screen: String,
    ) {
        val visitorsIntent = Intent(activity, VisitorsActivity::class.java)
        visitorsIntent.putExtra("tab", tab)
        visitorsIntent.putExtra("screen", screen)
        activity.startActivity(visitorsIntent)
    }

    /**
     * Must be called before routing for the HomeActivity tab targets to navigate.
     */
    fun setNavigator(navigator: ActionListener?) {
        this.navigator = navigator
    }


    /**
     * Subclassing TypeToken captures List<String> at runtime, so Gson in handleDeeplink can build
     * a typed list.
     */
    class StringListToken : TypeToken<List<String>>()
    /**
     * Forwards the visit id and JSON from the incoming intent unchanged, alongside a fixed true
     * boolean extra.
     */
    override fun openVisitApproval(visitId: String, profileAndVisitJson: String) {
        val approvalIntent = Intent(activity, NotificationActivityForApproval::class.java)
        approvalIntent.putExtra("visitId", visitId)
        approvalIntent.putExtra("isFromWhatsApp", true)
        approvalIntent.putExtra("profileAndVisitJson", profileAndVisitJson)
        activity.startActivity(approvalIntent)
    }
}
