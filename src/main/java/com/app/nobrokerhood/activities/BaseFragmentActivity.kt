/*
 * Supplies shared behaviour for the app's activities: permission helpers, a photo-enlarging
 * dialog, lifecycle logging, connectivity notices and an optional screenshot-feedback flow.
 * onStart builds a fresh NetworkStateReceiver and BatteryLowReceiver with this activity as their
 * listener, and onStop detaches them, so network changes drive networkAvailable and
 * networkUnavailable while the activity is started. When the enableScreenShot preference is on,
 * onStart also creates a ScreenShotObserver that onResume registers and onPause unregisters. Each
 * captured screenshot is uploaded, and the resource key in the reply is shown in a feedback
 * dialog. A companion flag records whether an instance of a subclass is currently resumed.
 */
package com.app.nobrokerhood.activities

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.app.nobrokerhood.models.FileUploadResponse
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.Notice
import com.app.nobrokerhood.receivers.BatteryLowReceiver
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import network.NetworkStateReceiver
import common.ScreenShotFeedbackDialog
import managers.NoNetworkNotifier
import prefs.PreferenceStore
import app.util2.AppLogger
import app.util2.ApiUrls
import app.util2.MultipartUploader
import screenshot.ScreenShotObserver

abstract class BaseFragmentActivity : AppCompatActivity(), NetworkStateReceiver.DialogListener,
    BatteryLowReceiver.BatteryStateListener {

    /**
     * Subclasses may override this; the screenshot listener logs uploaded paths under it.
     */
    open val TAG: String = BaseFragmentActivity::class.java.name
    /**
     * Recreated on every onStart and unregistered in onStop, so it lives only while the activity
     * is started.
     */
    private var networkStateReceiver: NetworkStateReceiver? = null
    private var batteryLowReceiver: BatteryLowReceiver? = null
    /**
     * Stays null unless onStart found the enableScreenShot preference on and, from Android M,
     * read-storage permission granted; onResume and onPause skip it while it is null.
     */
    private var mShotWatch: ScreenShotObserver? = null

    /**
     * Registered as a property initializer so it exists before the activity is started, which the
     * Activity Result API requires; the grant result is ignored.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    companion object {
        /**
         * Shared by every subclass instance: each onResume sets it and each onPause clears it.
         * Android pauses the outgoing activity before resuming the next one, so a switch between
         * two subclasses leaves it true.
         */
        private var isVisible: Boolean = false

        @JvmField
        var noticeBoard: Notice? = null
        fun setVisible(visible: Boolean) {
            isVisible = visible
        }

        fun isVisible(): Boolean {
            return isVisible
        }

        /**
         * Runs once when the companion is first loaded, so every subclass can inflate vector
         * drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Compares against 0, the value of PackageManager.PERMISSION_GRANTED, so any denial returns
     * false.
     */
    open fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this, permission
        ) == 0
    }

    open fun requestPermission(permissions: Array<String>, code: Int) {
        ActivityCompat.requestPermissions(this, permissions, code)
    }


    /**
     * Below Android 13 notifications need no runtime permission, so nothing happens; from Android
     * 13 the system prompt is shown only while notifications are off.
     */
    open fun checkForNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Passing enlarge as false clears any earlier listener, so a reused ImageView stops opening
     * the dialog.
     */
    open fun stretchImage(imagePath: String?, imageView: ImageView, enlarge: Boolean) {
        if (enlarge) imageView.setOnClickListener { enlargePhoto(imagePath, 0) }
        else imageView.setOnClickListener(null)
    }

    /**
     * The image URL travels under bundleTitleKey and the placeholder resource id under
     * bundle_placeholder in the dialog's arguments.
     */
    open fun enlargePhoto(
        imageUrl: String?,
        placeHolder: Int
    ) {
        val imageDialogListFragment = ImageDialogFragment().apply {
            arguments = Bundle().apply {
                putString("bundleTitleKey", imageUrl)
                putInt("bundle_placeholder", placeHolder)
            }
        }
        imageDialogListFragment.show(supportFragmentManager, "")
    }

    /**
     * Logged by onCreate under Activity_OnCreate, so each subclass names itself in the logs.
     */
    protected abstract fun getActivityName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.info(
            "Activity_OnCreate",
            getActivityName()
        )
    }

    override fun onPause() {
        super.onPause()
        isActivityResumed = false
        isVisible = false
        if (mShotWatch != null) {
            mShotWatch!!.unregister()
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityResumed = true
        isVisible = true
        if (mShotWatch != null) {
            mShotWatch!!.register()
        }
    }

    override fun onStart() {
        super.onStart()
        // A failure while setting up the receivers is logged and onStart goes on to the screenshot
        // step; only if that logging itself throws does onStart return early and skip it.
        try {
            networkStateReceiver = NetworkStateReceiver()
            networkStateReceiver!!.addListener(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(
                    networkStateReceiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                registerReceiver(
                    networkStateReceiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                )
            }
            batteryLowReceiver = BatteryLowReceiver()
            batteryLowReceiver!!.addListener(this)
        } catch (e: Exception) {
            try {
                AppLogger.error(e)
            } catch (et: Exception) {
                AppLogger.error(et)
                return
            }
        }
        // The screenshot flow runs only when the enableScreenShot preference is true; it defaults
        // to false when unset.
        try {
            if (PreferenceStore.getInstance().getBoolean(
                    this,
                    "enableScreenShot",
                    false
                )
            ) {
                val screenShotListener = ScreenShotObserver.Listener { path ->
                    val url = ApiUrls.BASE_URL + "api/v1/fileupload/add"
                    // Reads the upload reply as a FileUploadResponse, parses its data string as
                    // JSON and takes the value of its first key as the resource key. With no keys
                    // the dialog gets a null httpUrl, and any parse error is logged with no dialog
                    // shown.
                    val listener = Response.Listener<Any?> { response ->
                        try {
                            if (response != null && response is NetworkResponse) {
                                val responseJson = String(response.data, Charsets.UTF_8)
                                val model =
                                    Gson().fromJson(
                                        responseJson,
                                        FileUploadResponse::class.java
                                    )
                                val dataJson = JSONObject(model.getData())
                                val i = dataJson.keys()
                                var resourceKey: String? = null
                                if (i != null && i.hasNext()) {
                                    val key = i.next()
                                    resourceKey = dataJson.getString(key)
                                }
                                val dft = ScreenShotFeedbackDialog()
                                val bundle = Bundle()
                                bundle.putString("httpUrl", resourceKey)
                                bundle.putString("path", path.getPath())
                                dft.setArguments(bundle)
                                dft.show(supportFragmentManager, "ScreenShotFeedbackDialog")
                            }
                        } catch (e2: Exception) {
                            AppLogger.error(e2)
                        }
                    }
                    // Uploads the file at the observed screenshot path to the file upload
                    // endpoint; the listener above receives the reply.
                    val multipartFileUploader =
                        MultipartUploader(listener, url, path.getPath(), this)
                    multipartFileUploader.upload()
                    AppLogger.debug(TAG, path.getPath())
                }
                // From Android M, reading screenshots needs runtime storage permission, so without
                // it no observer is created and screenshots go unreported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        mShotWatch =
                            ScreenShotObserver(
                                contentResolver,
                                screenShotListener
                            )
                    }
                } else {
                    mShotWatch =
                        ScreenShotObserver(
                            contentResolver, screenShotListener
                        )
                }
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Listeners are removed before the receiver is unregistered; the next onStart creates
            // new receivers.
            networkStateReceiver?.removeListener(this)
            batteryLowReceiver?.removeListener(this)
            if (networkStateReceiver != null) {
                unregisterReceiver(networkStateReceiver)
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    override fun networkAvailable() {
        NoNetworkNotifier.getInstance().dismiss()
    }

    override fun networkUnavailable() {
        // superView is the window's content root and anchors the no-network notice.
        if (superView != null) NoNetworkNotifier.getInstance().show(superView)
    }

    /**
     * Lazy, so the lookup happens on first use rather than at construction, when no window exists
     * yet, and the view is then cached.
     */
    val superView by lazy { findViewById<View>(android.R.id.content) }

    /**
     * Set true in onResume and false in onPause; only this class can change it.
     */
    var isActivityResumed = false
        private set

    /**
     * Empty defaults; subclasses override these to react to battery state.
     */
    override fun batteryLow() {}

    override fun batteryOkay() {}

    /**
     * Runs block on the Default dispatcher inside lifecycleScope, so the work leaves the main
     * thread and a launch that has not started is cancelled when the activity is destroyed.
     * Because of this, block must not touch views directly.
     */
    fun runOnDefaultCoroutines(block: () -> Unit) {
        lifecycleScope.launch(Dispatchers.Default) {
            block()
        }
    }


}
