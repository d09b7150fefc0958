/*
 * Builds and shows the "More" menu: it loads a cached list of menu items, filters it through
 * several rules, and passes the result to a RecyclerView adapter. The rules are admin rights, the
 * FAQ feature flag, per-item disabled flags, club societies, profile count and society features
 * that are turned off. Taps come back through the adapter's listener: openHybrid handles URL items
 * and openAction handles action codes, which start activities, log events or call the API. The
 * "What's new" request answers through onCallBack. A debounced subject, subscribed in
 * onViewCreated and cleared in onDestroyView, throttles in-app review requests, and the adapter
 * must exist before updateMoreItem runs because the filtering ends with setItems.
 */
package com.app.nobrokerhood.fragments

import app.adapters.MoreItemsAdapter
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiRepository
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.ActivityNotificationTroubleshoot
import com.app.nobrokerhood.activities.HybridGenericActivity
import com.app.nobrokerhood.activities.NotificationsActivity
import com.app.nobrokerhood.activities.OnBoardingActivity
import com.app.nobrokerhood.activities.SettingActivity
import com.app.nobrokerhood.activities.SupportActivity
import com.app.nobrokerhood.admin.ui.AdminActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.inappreview.InAppReviewManager
import com.app.nobrokerhood.models.MoreItem
import com.app.nobrokerhood.models.SocietyFeature
import com.app.nobrokerhood.models.SocietyFeatureWrapper
import com.app.nobrokerhood.models.UserDataWrapper
import com.app.nobrokerhood.models.WhatsNewResponse
import com.app.nobrokerhood.onboarding.MultiProfileActivity
import com.app.nobrokerhood.trainingfeedback.ScannedBarcodeActivity
import io.reactivex.disposables.CompositeDisposable
import prefs.AppPreferences
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.AppVariant
import app.util2.PreferenceStore
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

class MoreFragmentNew : SuperFragment(), MoreItemsAdapter.OnActionListener, ApiRepository.ResultCallback {

    /**
     * The filtered list the adapter shows; updateMoreItem replaces it after each filtering step
     * and hands the final value to the adapter.
     */
    lateinit var newMoreItems: List<MoreItem>
    /**
     * The full cached list before any filtering; assigned only in updateMoreItem.
     */
    lateinit var moreItems: ArrayList<MoreItem>
    lateinit var moreAdapter: MoreItemsAdapter
    /**
     * True only when the arguments carry "fromActivity" set to true; it decides whether the close
     * button is shown.
     */
    private var fromActivity: Boolean = false
    /**
     * Read from the cache on first access and then reused by both the profile-count filter and the
     * SWITCH_PROFILE action; it is nullable, so every read goes through safe calls.
     */
    val wrapper by lazy {
        PreferenceStore.loadCached(
            activity?.applicationContext,
            "user_data",
            UserDataWrapper::class.java
        )
    }

    /**
     * Leaves fromActivity false when there are no arguments or the key is absent.
     */
    private fun getBundle() {
        if (arguments != null && arguments!!.containsKey("fromActivity")) {
            fromActivity = requireArguments().getBoolean("fromActivity")
        }
    }

    /**
     * Runnables pushed here run only after 500 ms pass with no newer push;
     * subscribeDebouceRunnableStream consumes them.
     */
    private val debounceOperationSubject: PublishSubject<Runnable> = PublishSubject.create<Runnable>()
    private val disposeBag = CompositeDisposable()

    /**
     * The debounce keeps only the last runnable of each burst, so taps at 0, 200 and 400 ms give a
     * single run near 900 ms. That run happens on the main thread, and an error is logged and ends
     * the subscription.
     */
    private fun subscribeDebouceRunnableStream() {
        val disposable =
            debounceOperationSubject.debounce(
                500,
                TimeUnit.MILLISECONDS
            ).subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(
                    { runnable: Runnable -> runnable.run() },
                    { throwable: Throwable ->
                        AppLogger.e(throwable)
                    })
        // Kept in disposeBag so onDestroyView can drop the subscription with the view.
        disposeBag.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the debounce subscription but leaves the bag reusable, so the next
        // onViewCreated can subscribe again.
        disposeBag.clear()
    }

    /**
     * Applies the filters in a fixed order; any exception is logged, and if it happens before
     * setItems the adapter keeps its previous items.
     */
    private fun updateMoreItem() {
        try {
            val societyFeatureWrapper: SocietyFeatureWrapper? = PreferenceStore.loadCached(
                DoorAppController.getInstance(), "society_feature",
                SocietyFeatureWrapper::class.java
            )
            // Ends with the value of the last FAQ_FEATURE entry, matched ignoring case, and stays
            // false when no entry matches or nothing is cached.
            var isFaqEnable = false
            societyFeatureWrapper?.let {
                it.data?.forEach { feature ->
                    if ("FAQ_FEATURE".equals(
                            feature.featureType,
                            true
                        )
                    ) {
                        isFaqEnable = feature.isEnable
                    }
                }
            }
            // Read once here and applied to every item below.
            val isAdmin = AppPreferences.getInstance().getBoolean(activity, "is_admin", false)
            // The cast and the cache read sit inside the try, so a failure here is only logged.
            moreItems = DoorUtilities.getCachedList(
                activity,
                "more_list_v6",
                "default_more",
                MoreItem::class.java
            ) as ArrayList<MoreItem>
            var switchedMoreItem = ArrayList<MoreItem>()
            for (moreItem in moreItems) {
                // Items that need admin rights are kept only for admins; all other items always
                // pass.
                if (isAdmin || !moreItem.isAdminRequired) {
                    switchedMoreItem.add(moreItem)
                }
            }

            var filterArr = ArrayList<MoreItem>()
            for (np in switchedMoreItem) {
                // Exactly one of SUPPORT and FAQ survives. With FAQ enabled, SUPPORT stays and FAQ
                // is dropped; with FAQ off, FAQ stays and SUPPORT is dropped.
                if ((!isFaqEnable && np.action.equals("SUPPORT"))
                    || (isFaqEnable && np.action.equals("FAQ"))
                ) {
                    continue
                }
                filterArr.add(np)
            }
            switchedMoreItem = filterArr

            filterArr = ArrayList<MoreItem>()

            for (np in switchedMoreItem) {
                // Items flagged as disabled in the cached data are removed whatever the other
                // flags say.
                if (!np.isDisabled) {
                    filterArr.add(np)
                }
            }

            switchedMoreItem = filterArr

            newMoreItems = switchedMoreItem
            val apartment = DoorUtilities.getInstance().selectedResidentApartment
            // For a society whose type matches AppVariant.CLUB, ignoring case, the DATA_PRIVACY
            // and SETTINGS items are removed; a missing society or type skips this step.
            if (apartment.society != null && apartment.society.societyType != null) {
                if (apartment.society.societyType.equals(
                        AppVariant.CLUB.name,
                        true
                    )
                ) {
                    var filterNew = ArrayList<MoreItem>()
                    for (np in newMoreItems) {
                        if ((np.action.equals("DATA_PRIVACY") || np.action.equals("SETTINGS")).not()) {
                            filterNew.add(np)
                        }
                    }
                    newMoreItems = filterNew
                }
            }

            // The switch profile entry stays only when the user has more than one profile
            if (wrapper?.data?.hasMultipleProfile == false || wrapper?.data?.multipleProfileData == null ||
                wrapper?.data?.multipleProfileData?.size!! <= 1
            ) {
                // Reached when hasMultipleProfile is false, the profile list is null, or it has
                // one entry or fewer. A null wrapper also lands here through the null-list check,
                // so the `!!` on size only runs on a non-null list.
                var filterSwitch = ArrayList<MoreItem>()
                for (np in newMoreItems) {
                    if ((np.action != "SWITCH_PROFILE")) {
                        filterSwitch.add(np)
                    }
                }
                newMoreItems =
                    filterSwitch
            }

            // The last filter removes items for features the society has switched off.
            val switchedMoreItemNew1: List<MoreItem> =
                moreFilterWithSociety(newMoreItems) as ArrayList<MoreItem>
            newMoreItems = switchedMoreItemNew1
            // Pushes the final list to the adapter; this is the only place the shown items change.
            moreAdapter.setItems(newMoreItems)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Builds a map of action codes to hide, then keeps the items whose action is not a key. Only
     * keys matter and every stored value is false. For example, with P2P calling off and a
     * disabled feature of type "X", items with action "P2P_CALLING" or "X" are dropped. Keys are
     * matched case-sensitively, unlike the FAQ check.
     */
    fun moreFilterWithSociety(list: List<MoreItem>): List<MoreItem> {
        val switchedMoreItems = ArrayList<MoreItem>()
        val wrapper: SocietyFeatureWrapper? = PreferenceStore.loadCached(
            DoorAppController.getInstance(), "society_feature",
            SocietyFeatureWrapper::class.java
        )
        val map: HashMap<String, Boolean> = HashMap()
        if (wrapper != null && wrapper.data != null) {
            val featureList: List<SocietyFeature>? = wrapper.data
            // Runs only after the data null check, so the assertion holds.
            for (item in featureList!!) {
                if (!item.isEnable) map[item.featureType] = item.isEnable
            }
        }
        val p2pEnable = DoorUtilities.isP2PCallingEnabled()
        if (!p2pEnable) {
            // Stores false under P2P_CALLING so the P2P item is hidden whenever calling is off.
            map["P2P_CALLING"] = DoorUtilities.isP2PCallingEnabled()
        }
        for (cell in list) {
            if (!map.containsKey(cell.action)) {
                switchedMoreItems.add(cell)
            }
        }
        return switchedMoreItems
    }

    override fun getFragmentName(): String {
        return "MoreFragmentNew"
    }

    /**
     * Logs a page-open event with the item's action. If the URL contains openInHybrid=true or
     * isHybrid=true, it records the current time as the last sync time and opens the in-app hybrid
     * screen; otherwise it opens the URL through openUrlInChrome.
     */
    override fun openHybrid(moreItem: MoreItem) {
        DoorUtilities.getInstance().logEventAsync("PageOpen", moreItem.action, HashMap<String, String>())
        if (moreItem.url != null && moreItem.url.contains("openInHybrid=true") ||
            moreItem.url.contains("isHybrid=true")
        ) {
            AppState.setLastSyncTime(System.currentTimeMillis())
            HybridGenericActivity.openFromContext(context, moreItem.url)
        } else {
            DoorUtilities.getInstance().openUrlInChrome(activity, 1436, moreItem.url)
        }
    }

    /**
     * Runs the action for a tapped item by its action code; a code with no branch below does
     * nothing.
     */
    override fun openAction(moreItem: MoreItem) {
        when (moreItem.action) {
            "SWITCH_PROFILE" -> {
                val intent = Intent(activity, MultiProfileActivity::class.java)
                // The profile list from the cached user data is passed even when it is null.
                intent.putParcelableArrayListExtra(
                    MultiProfileActivity.INTENT_SELECT_PROFILES_ARRAY,
                    wrapper?.data?.multipleProfileData
                )
                // The title extra is added only when the cached title text is non-empty.
                if (!TextUtils.isEmpty(wrapper?.data?.titleText))
                    intent.putExtra(MultiProfileActivity.INTENT_TITLE, wrapper?.data?.titleText)
                intent.putExtra("showBackButton", true)
                startActivity(intent)
            }

            "ADMIN" -> {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "Admin-more", HashMap<String, String>())
                startActivity(Intent(activity, AdminActivity::class.java))
            }
            "HOW_IT_WORKS" -> {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "How it works-more", HashMap<String, String>())
                startActivity(
                    Intent(
                        activity,
                        OnBoardingActivity::class.java
                    ).putExtra(
                        "bundle_from",
                        MoreFragmentNew::class.java.simpleName
                    )
                )
            }
            "TROUBLESHOOT_APP" -> startActivity(
                Intent(
                    activity,
                    ActivityNotificationTroubleshoot::class.java
                )
            )
            "SHARE" -> {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "ShareApp", HashMap<String, String>())
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_text))
                sharingIntent.type = "text/plain"
                startActivity(sharingIntent)
            }
            "SUPPORT" -> startActivity(Intent(activity, SupportActivity::class.java))
            "NOTIFICATION" -> startActivity(
                Intent(
                    activity,
                    NotificationsActivity::class.java
                )
            )
            "SETTINGS" -> {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "Settings-more", HashMap<String, String>())
                var hybridPageConfig =
                    DoorUtilities.getInstance().getHybridPageConfig("NOTIFICATION_SETTINGS")
                // The SETTINGS item opens the hybrid page only when a NOTIFICATION_SETTINGS config
                // exists and its status is set; otherwise it falls back to the native settings
                // screen.
                if (hybridPageConfig != null && hybridPageConfig.isStatus) {
                    HybridGenericActivity.openFromActivity(
                        requireActivity(),
                        hybridPageConfig.webUrl
                    )
                } else {
                    startActivity(Intent(activity, SettingActivity::class.java))
                }
            }
            "WHATS_NEW" -> {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "whats_new-more", HashMap<String, String>())
                // The response arrives later through onCallBack under the name "Whats new", which
                // must match the string checked there.
                ApiRepository(
                    activity,
                    this,
                    "Whats new"
                ).fetchWhatsNew(true, activity!!.supportFragmentManager)
            }
            "LOGOUT" -> {
                DoorUtilities.getInstance().logEventName("Logout")
                DoorUtilities.getInstance().logout(activity)
            }
            "TRAINING_FEEDBACK" -> {
                try {
                    // False when the fragment has no activity, which sends the flow to the request
                    // branch; that branch then does nothing because activity is null.
                    val isCameraPermissionAllowed = activity != null &&
                            ContextCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.CAMERA
                            ) ==
                            PackageManager.PERMISSION_GRANTED


                    // With permission granted, the scanner opens; without it, the CAMERA
                    // permission is requested with code 201 and an event is logged.
                    if (isCameraPermissionAllowed) {
                        DoorUtilities.getInstance().logEventName("ra_tf_click")
                        val intent = Intent(
                            activity,
                            ScannedBarcodeActivity::class.java
                        )
                        startActivity(intent)
                    } else {
                        DoorUtilities.getInstance().logEventName("ra_tf_cam_permission")
                        activity?.let {
                            ActivityCompat.requestPermissions(
                                it,
                                arrayOf(Manifest.permission.CAMERA),
                                201
                            )
                        }
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
            "FEEDBACK" -> {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen", "Feedback", HashMap<String, String>()
                )

                // Sent through the debounced subject, so rapid taps on Feedback lead to a single
                // review request.
                debounceOperationSubject.onNext(Runnable {
                    InAppReviewManager.requestReview()
                })
            }
            "P2P_CALLING" -> {
                DoorUtilities.getInstance().showToast("Coming soon...", activity)
            }
            "BEACON" -> {
                activity?.supportFragmentManager?.let {
                    PinLessBottomMessageDialog.showMessageDialog(
                        it,
                        "PinLessBottomMessageDialog"
                    )
                }
            }
        }
    }

    /**
     * Responds only to the "Whats new" name, ignoring case. A WhatsNewResponse is shown, null
     * shows an error toast, and any other object is ignored.
     */
    override fun onCallBack(`object`: Any?, apiName: String) {
        if (apiName.equals("Whats new", ignoreCase = true)) {
            if (`object` is WhatsNewResponse)
                DoorUtilities.showWhatsNew(`object` as WhatsNewResponse?, activity)
            else if (`object` == null)
                DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val back = view.findViewById<ImageView>(R.id.close_button);
        val tvTitle = view.findViewById<TextView>(R.id.toolbar_title);
        val rvMore = view.findViewById<RecyclerView>(R.id.rv_more);
        getBundle()
        // The close button appears only when opened with fromActivity, and tapping it finishes the
        // host activity.
        if (fromActivity) back.visibility = View.VISIBLE else back.visibility = View.GONE
        back.setOnClickListener { v -> activity?.finish() }
        tvTitle.text = "More"
        // The adapter starts with an empty list; updateMoreItem fills it.
        newMoreItems = ArrayList()
        // Needs an attached activity; the `!!` throws if there is none.
        moreAdapter = activity?.let { MoreItemsAdapter(it, newMoreItems, this) }!!
        rvMore.layoutManager = LinearLayoutManager(activity)
        rvMore.adapter = moreAdapter
        // Must follow adapter creation because updateMoreItem ends by calling
        // moreAdapter.setItems.
        updateMoreItem()
        DoorAppController.getInstance().logAnalyticsEvent("more")
        // A new subscription is made on every view creation, to pair with the clear in
        // onDestroyView; feedback taps before this point have no subscriber.
        subscribeDebouceRunnableStream()
    }


    companion object {
        private val TAG by lazy { javaClass.simpleName }
    }
}
