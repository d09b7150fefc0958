/*
 * Decides what a home screen shows: promotions fetched from the jacket API, or otherwise one
 * locally checked nudge (app update, disabled notifications, battery optimization, the WhatsApp
 * alert, or a missing watch app). checkToCallJacketApi picks the route, and a failed API call also
 * falls back to the nudge chain in showDialogsAndNudgeOnHomeScreen. That chain posts each check's
 * outcome to its own LiveData in a fixed order and stops at the first positive one. The watch
 * check sends two asynchronous Wearable queries whose results are stored in shared fields and
 * compared in evaluateConnectedNodes once both have arrived. Screens observe the read-only
 * LiveData getters and call the alias functions near the end.
 */
package com.app.nobrokerhood.newnobrokerhood.parent

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.UserDataWrapper
import com.app.nobrokerhood.models.WhatsAppAlertConfig
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionUpdateRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionsResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable.getCapabilityClient
import com.google.android.gms.wearable.Wearable.getNodeClient
import com.google.gson.Gson
import app.support.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import repository.ParentRepository
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.PreferenceStore as JsonStore
import util.PromotionConstants.ScopeLevel
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Each private MutableLiveData is exposed through a LiveData-typed field or getter, so observers
 * can read but not post.
 */
class ParentViewModel(private val parentRepository: ParentRepository) : ViewModel() {

    /**
     * Returned by canShowPromotion; nothing in this class changes it, so callers set it.
     */
    var visible = true

    /**
     * Latest successful connected-node result; together with capableNodes it is kept across runs,
     * so a later evaluation can pair a fresh result with an earlier one.
     */
    private var allNodes: List<Node>? = null
    private var capableNodes: Set<Node>? = null
    /**
     * Ids of connected nodes lacking the watch app, or null when there is nothing to nudge about
     * or results are still pending.
     */
    private val watchNudgeDevices = MutableLiveData<ArrayList<String>>()
    private val watchNudgeDevicesData: LiveData<ArrayList<String>> = watchNudgeDevices
    fun getWatchNudgeDevices(): LiveData<ArrayList<String>> {
        return watchNudgeDevicesData
    }

    /**
     * Carries loading, success or error states of the jacket call made by getPromotionDataFromApi.
     */
    private val promotionsResponse: MutableLiveData<Resource<PromotionsResponse>> =
        MutableLiveData()

    fun getPromotionsResponse(): LiveData<Resource<PromotionsResponse>> {
        return promotionsResponse
    }

    private val notificationDisabled = MutableLiveData(false)
    private val notificationDisabledData: LiveData<Boolean> = notificationDisabled
    fun getNotificationDisabled(): LiveData<Boolean> {
        return notificationDisabledData
    }

    private val appUpdateNeeded = MutableLiveData(false)
    private val appUpdateNeededData: LiveData<Boolean> = appUpdateNeeded
    fun getAppUpdateNeeded(): LiveData<Boolean> {
        return appUpdateNeededData
    }

    private val batteryOptimization = MutableLiveData(false)
    private val batteryOptimizationData: LiveData<Boolean> = batteryOptimization
    fun getBatteryOptimization(): LiveData<Boolean> {
        return batteryOptimizationData
    }

    /**
     * Also read back by isWhatsAppAlertDue, which only proceeds while this still holds false.
     */
    private val whatsAppAlert = MutableLiveData(false)
    private val whatsAppAlertData: LiveData<Boolean> = whatsAppAlert
    fun getWhatsAppAlert(): LiveData<Boolean> {
        return whatsAppAlertData
    }

    /**
     * Set only by openJacket, and only with non-null data.
     */
    private val promotionData = MutableLiveData<PromotionData>()
    private val promotionDataData: LiveData<PromotionData> = promotionData
    fun getPromotionData(): LiveData<PromotionData> {
        return promotionDataData
    }

    /**
     * Assigned in getWatchCapability; requestCapability and requestNodes must only run after that
     * assignment.
     */
    private lateinit var capabilityClient: CapabilityClient
    private lateinit var nodeClient: NodeClient

    companion object

    /**
     * Rebuilt on every nudge run; "PROMOTIONS_NUDGE" has no branch in
     * showDialogsAndNudgeOnHomeScreen, so it falls to else and never stops the chain.
     */
    private fun buildNudgeTypeMap(): HashMap<Int, String> {
        val nudgeTypeMap = HashMap<Int, String>()
        nudgeTypeMap[1] = "PROMOTIONS_NUDGE"
        nudgeTypeMap[2] = "APP_UPDATE"
        nudgeTypeMap[3] = "NOTIFICATION_DISABLED"
        nudgeTypeMap[4] = "BATTERY_OPTIMIZATION"
        nudgeTypeMap[5] = "WHATSAPP_ALERT"
        nudgeTypeMap[6] = "WATCH_NUDGE"
        return nudgeTypeMap
    }

    /**
     * Each scope key maps to a one-element list; a missing apartment, city or country becomes ""
     * rather than being left out.
     */
    private fun buildPromotionRequest(activityName: String): PromotionRequest {
        val requestMap: HashMap<String, List<String?>> = HashMap()
        requestMap[ScopeLevel.APARTMENT.name] =
            listOf(if (DoorUtilities.getInstance().selectedApartment != null) DoorUtilities.getInstance().selectedApartment.id else "")
        requestMap[ScopeLevel.SOCIETY.name] =
            listOf(DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()))
        requestMap[ScopeLevel.CITY.name] = listOf(DoorUtilities.getInstance().cityId ?: "")
        requestMap[ScopeLevel.COUNTRY.name] = listOf(
            DoorUtilities.getInstance().societyCountry ?: ""
        )
        // Ownership type is uppercased with Locale.ROOT so the result does not depend on the
        // device language, e.g. "owner" becomes "OWNER"; with no apartment or no type it is "".
        return PromotionRequest(
            DoorUtilities.getInstance().getUserId(
                DoorAppController.getInstance()
            ),
            if (DoorUtilities.getInstance().selectedApartment != null && DoorUtilities.getInstance().selectedApartment.ownershipType != null) DoorUtilities.getInstance().selectedApartment.ownershipType.uppercase(
                Locale.ROOT
            ) else "",
            PreferenceStore.getInstance().readPreference(DoorAppController.getInstance(), "is_admin", false),
            "HOOD",
            activityName,
            requestMap
        )
    }

    /**
     * Clients are recreated on each call, then both queries are launched side by side in
     * viewModelScope; each only registers a listener and returns at once, with results arriving
     * later in onNodesResult and onCapabilityResult.
     */
    private fun getWatchCapability() {
        capabilityClient = getCapabilityClient(
            DoorAppController.getInstance()
        )
        nodeClient = getNodeClient(DoorAppController.getInstance())
        viewModelScope.launch {
            launch { requestCapability() }
            launch { requestNodes() }
        }
    }

    /**
     * Compares the stored version as an integer with the running one, e.g. stored "120" against
     * appVersionCode 118 gives true; an empty or missing value gives false.
     */
    private fun isAppUpdateRequired(): Boolean {
        val versionCode: String? =
            PreferenceStore.getInstance().readPreference(DoorAppController.getInstance(), "appUpdateVersion", "")
        return !(versionCode.isNullOrEmpty()) && versionCode.toInt() > DoorUtilities.getInstance().appVersionCode
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isBatteryOptimizationNeeded(): Boolean {
        val batteryCount: Int =
            PreferenceStore.getInstance().readPreference(
                DoorAppController.getInstance(), "prefBatteryShowCount", 0
            )
        var isChecked = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageName = DoorAppController.getInstance().packageName
            val pm =
                DoorAppController.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packageName) && batteryCount < 1) isChecked = true
        }
        return isChecked
    }

    // Compares the connected wear nodes with the nodes that have the watch app and publishes the ids still missing it
    private fun evaluateConnectedNodes() {
        // Copies to locals so the null checks and smart casts hold even if a callback replaces the
        // fields meanwhile.
        val capableNodes1 = capableNodes
        val allNodes1 = allNodes
        // Called from both callbacks, so whichever result lands first usually falls to the else
        // branch and posts null, and the second one does the real comparison.
        if (capableNodes1 != null && allNodes1 != null) {
            when {
                allNodes1.isEmpty() -> {
                    AppLogger.debug(
                        "ParentViewModel", "No devices"
                    )
                    watchNudgeDevices.postValue(null)
                }
                capableNodes1.isEmpty() -> {
                    AppLogger.debug(
                        "ParentViewModel", "Missing on all devices"
                    )

                    if (PreferenceStore.getInstance().readPreference(
                            DoorAppController.getInstance(), "enableConnectedWatchNudge", false
                        ) && shouldShowWatchNudge()
                    ) {
                        // With no capable nodes, minus leaves every connected node, e.g. A, B, C
                        // all end up in the list.
                        watchNudgeDevices.postValue(ArrayList(allNodes1.minus(capableNodes1).map { it.id }))
                    }
                }
                // Chosen by count alone, e.g. connected A, B, C and capable B gives 1 < 3 and
                // posts ids of A and C; a capable count equal to or above the connected count goes
                // to the else branch.
                capableNodes1.size < allNodes1.size -> {
                    AppLogger.debug(
                        "ParentViewModel", "Installed on some devices"
                    )

                    if (PreferenceStore.getInstance().readPreference(
                            DoorAppController.getInstance(), "enableConnectedWatchNudge", false
                        ) && shouldShowWatchNudge()
                    ) {
                        watchNudgeDevices.postValue(ArrayList(allNodes1.minus(capableNodes1).map { it.id }))
                    }
                }
                else -> {
                    AppLogger.debug(
                        "ParentViewModel", "Installed on all devices"
                    )
                    watchNudgeDevices.postValue(null)
                }
            }
        } else {
            AppLogger.debug(
                "ParentViewModel", "Waiting on Results for both connected nodes and nodes with app"
            )
            watchNudgeDevices.postValue(null)
        }
    }

    /**
     * A frequency of 0 turns the watch nudge off entirely.
     */
    private fun shouldShowWatchNudge(): Boolean {
        val frequency: Int = PreferenceStore.getInstance().readPreference(
            DoorAppController.getInstance(), "watchNudgeFrequency", 0
        )
        if (frequency == 0) return false
        val currentTime = System.currentTimeMillis()
        val lastShowTime: String = PreferenceStore.getInstance().readPreference(
            DoorAppController.getInstance(), "watchNudgeShowTime", "" + currentTime
        )
        // With no stored time the default is the current time, so diff is 0 and the nudge is
        // shown.
        val diff = currentTime - lastShowTime.toLong()
        if (diff == 0L) return true
        // Whole days via integer division: frequency 3 with 2.5 days elapsed gives 2 and false, 4
        // days gives true.
        return diff / (24 * 60 * 60 * 1000) >= frequency
    }

    /**
     * Returns false when the cached user is missing, the popup flag is not true, the
     * WHATS_APP_ALERT feature is off, or the alert LiveData holds anything but false.
     */
    private fun isWhatsAppAlertDue(): Boolean {
        val userDataWrapper = JsonStore.loadCached(
            DoorAppController.getInstance(), "user_data", UserDataWrapper::class.java
        )
        val user = userDataWrapper?.data ?: return false
        if (user.showWhatsappConsentPopup != true || !DoorUtilities.isFeatureEnabled(
                "WHATS_APP_ALERT", true
            ) || whatsAppAlertData.value != false
        ) return false

        // Falls back to a default WhatsAppAlertConfig serialized to JSON when nothing is stored.
        val alertConfig: WhatsAppAlertConfig = PreferenceStore.getInstance().readPreference(
            DoorAppController.getInstance(),
            "whats_app_alert",
            Gson().toJson(WhatsAppAlertConfig()),
            WhatsAppAlertConfig::class.java
        ) as WhatsAppAlertConfig

        val currentTime = System.currentTimeMillis()
        var lastShownTime = System.currentTimeMillis()
        // Reads alertShownTime as a Long first; if that throws, it retries as a String and parses
        // it, and if both fail the current time stays, making diff 0.
        try {
            lastShownTime = PreferenceStore.getInstance().readPreference(
                DoorAppController.getInstance(), "alertShownTime", currentTime
            )
        } catch (e: Exception) {
            AppLogger.logException(e)

            try {
                val ls: String = PreferenceStore.getInstance().readPreference(
                    DoorAppController.getInstance(),
                    "alertShownTime",
                    "" + System.currentTimeMillis()
                )
                lastShownTime = ls.toLong()
            } catch (e1: Exception) {
                AppLogger.logException(e1)
            }
        }

        val diff: Long = currentTime - lastShownTime
        if (diff == 0L) return true
        // Same whole-day rule as the watch nudge, e.g. frequency 7 with 6.9 days elapsed gives 6
        // and false; a diff of 0, as when nothing is stored, shows the alert.
        return diff / (24 * 60 * 60 * 1000) >= alertConfig.frequency
    }


    private fun requestNodes() {
        try {
            // The try only covers registering the listener; a later failure of the task is not
            // caught here but shows up as an unsuccessful task in onNodesResult.
            nodeClient.connectedNodes.addOnCompleteListener(::onNodesResult)
        } catch (cancellationException: CancellationException) {
            AppLogger.info(
                "ParentViewModel", "Request was cancelled normally"
            )
        } catch (throwable: Throwable) {
            AppLogger.debug(
                "ParentViewModel",
                "Node request failed to return any results. -- " + throwable.message
            )
        }
    }

    /**
     * An empty or failed result leaves allNodes unchanged and skips evaluation.
     */
    private fun onNodesResult(task: Task<List<Node>>) {
        if (task.isSuccessful && !task.result.isNullOrEmpty()) {
            allNodes = task.result as List<Node>?
            evaluateConnectedNodes()
        }
    }

    private fun requestCapability() {
        try {
            // FILTER_ALL returns every node that advertises the capability, including ones not
            // currently reachable.
            capabilityClient.getCapability(
                "watch_app_capability", CapabilityClient.FILTER_ALL
            ).addOnCompleteListener(::onCapabilityResult)
        } catch (cancellationException: CancellationException) {
            AppLogger.info(
                "ParentViewModel", "Request was cancelled normally"
            )
        } catch (throwable: Throwable) {
            AppLogger.debug(
                "ParentViewModel", "Capability request failed to return any results."
            )
        }
    }

    /**
     * Stores the set of nodes advertising the watch capability, then tries the comparison.
     */
    private fun onCapabilityResult(task: Task<CapabilityInfo?>) {
        if (task.isSuccessful && task.result != null) {
            capableNodes = task.result!!.nodes
            evaluateConnectedNodes()
        }
    }


    /**
     * Runs on the IO dispatcher; postValue may merge the loading and success posts, so observers
     * can see only the last one.
     */
    fun getPromotionDataFromApi(request: PromotionRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            promotionsResponse.postValue(Resource.loading(null))
            try {
                val promotionsResponse1: PromotionsResponse = parentRepository.getJacket(ApiUrls.BASE_URL + "api/v1/jacket/get", request)
                promotionsResponse.postValue(Resource.success(promotionsResponse1))
            } catch (e: Exception) {
                AppLogger.logException(e)
                // On failure the local nudge chain runs before the error state is posted.
                showDialogsAndNudgeOnHomeScreen()
                promotionsResponse.postValue(Resource.error(null, "Exception Occurred"))
            }
        }
    }

    /**
     * A null argument is ignored, so observers keep the previous promotion.
     */
    fun openJacket(data: PromotionData?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (data != null) promotionData.postValue(data)
        }
    }

    fun sendEvent(data: PromotionData?, action: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Name is ga plus "_" plus action; with null data or ga the text "null" is used, e.g.
            // "null_click".
            DoorUtilities.getInstance().logEventName(data?.ga + "_" + action)
            DoorUtilities.getInstance().sendEvent(data?.jtype, data?.jid, action, data?.ga, null, HashMap()
            )
        }
    }

    /**
     * any() checks the map in its iteration order and stops at the first true; checks after that
     * are skipped and their LiveData keep earlier values.
     */
    fun showDialogsAndNudgeOnHomeScreen() {
        val nudgeTypeMap: HashMap<Int, String> = buildNudgeTypeMap()
        viewModelScope.launch(Dispatchers.Default) {
            // Goes through the nudges in order and stops at the first one that has to be shown
            nudgeTypeMap.any { (_, value) ->
                when {
                    value.equals("APP_UPDATE", ignoreCase = true) -> {
                        val isUpdateNeeded = isAppUpdateRequired()
                        appUpdateNeeded.postValue(isUpdateNeeded)
                        isUpdateNeeded
                    }
                    value.equals("NOTIFICATION_DISABLED", ignoreCase = true) -> {
                        val areNotificationDisabled =
                            DoorUtilities.getInstance().areNotificationsDisabled(
                                DoorAppController.getInstance()
                            )
                        notificationDisabled.postValue(areNotificationDisabled)
                        areNotificationDisabled
                    }
                    value.equals("BATTERY_OPTIMIZATION", ignoreCase = true) -> {
                        val isBatteryOptimizationNeeded = isBatteryOptimizationNeeded()
                        batteryOptimization.postValue(isBatteryOptimizationNeeded)
                        isBatteryOptimizationNeeded
                    }
                    value.equals("WHATSAPP_ALERT", ignoreCase = true) -> {
                        val isWhatsAppAlertDue = isWhatsAppAlertDue()
                        whatsAppAlert.postValue(isWhatsAppAlertDue)
                        isWhatsAppAlertDue
                    }
                    // Always returns false because the watch result arrives asynchronously via
                    // watchNudgeDevices rather than through this chain.
                    value.equals("WATCH_NUDGE", ignoreCase = true) -> {
                        getWatchCapability()
                        false
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Failures are only logged; no LiveData reports the outcome.
     */
    fun updatePromotionData(nudgeId: String, request: PromotionUpdateRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val persistAuditUrl =
                    ApiUrls.BASE_URL + String.format("api/v1/jacket/persist/audit/%s", nudgeId)
                parentRepository.persistAudit(persistAuditUrl, request)
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }
    }

    /**
     * The API is called only when the JACKET_FRAMEWORK feature is on, isAllowed is true and
     * nudgesScreenList contains activityName ignoring case; otherwise the nudge chain runs right
     * away.
     */
    fun checkToCallJacketApi(activityName: String, isAllowed: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val activteNudgeList = PreferenceStore.getInstance().readPreference(
                DoorAppController.getInstance(), "nudgesScreenList", ""
            )
            if (DoorUtilities.isFeatureEnabled("JACKET_FRAMEWORK", true)) {
                // This is a substring match, e.g. list "HomeActivity,Profile" matches "home".
                if (isAllowed && activteNudgeList.contains(
                        activityName, true
                    )
                ) {
                    DoorUtilities.getInstance().logEventName("jacket_api_called")
                    getPromotionDataFromApi(buildPromotionRequest(activityName))
                } else {
                    showDialogsAndNudgeOnHomeScreen()
                    // Builds names such as "jacket_not_called_false_list_true"; this second
                    // contains call omits ignoreCase.
                    DoorUtilities.getInstance().logEventName("jacket_not_called_" + isAllowed + "_list_" + activteNudgeList.contains(
                            activityName)
                    )
                }
            } else {
                showDialogsAndNudgeOnHomeScreen()
                DoorUtilities.getInstance().logEventName("jacket_not_called_feature_disabled"
                )
            }
        }
    }

    // The names the screens call (PromotionBaseActivity, GenericAdvertisementDialogFragment, the home grid).
    fun loadPromotions(activityName: String, isAllowed: Boolean) = checkToCallJacketApi(activityName, isAllowed)

    /**
     * The aliases below forward unchanged to the methods above, so behaviour lives there.
     */
    fun trackPromotionEvent(data: PromotionData?, action: String) = sendEvent(data, action)

    fun updatePromotionStatus(nudgeId: String, request: PromotionUpdateRequest) = updatePromotionData(nudgeId, request)

    fun updatePromotion(nudgeId: String, request: PromotionUpdateRequest) = updatePromotionData(nudgeId, request)

    fun getPromotionToShow(): LiveData<PromotionData> = getPromotionData()

    fun openPromotion(data: PromotionData?) = openJacket(data)

    /**
     * Returns visible as it stands; this class never sets it.
     */
    fun canShowPromotion(): Boolean = visible

    fun onNoPromotionData() = showDialogsAndNudgeOnHomeScreen()
}
