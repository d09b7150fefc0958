/*
 * Groups the notification troubleshooting actions that a screen offers, each started from the
 * given activity: dialogs go through its supportFragmentManager and screens through startActivity.
 * The settings entry chooses a hybrid web page or the native settings screen from a page config.
 * The test-notification request reports back to networkListener. The methods are independent and
 * share no state beyond the two constructor references.
 */
package app.deeplink2

import android.content.Intent
import api.ApiRepository
import app.util2.ApiUrls
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.activities.HybridGenericActivity
import com.app.nobrokerhood.activities.SettingActivity
import com.app.nobrokerhood.activities.SupportActivity
import com.app.nobrokerhood.fragments.BatteryOptimizationDialogFragment
import com.app.nobrokerhood.fragments.NotificationDisabledDialogFragment
import com.google.android.gms.common.GooglePlayServicesUtil

/**
 * Opens the notification-related screens (notification disabled prompt, support page, battery
 * optimization dialog, notification settings) and requests a test notification.
 */
class NotificationNavigator(
    private val activity: BaseActivity,
    private val networkListener: ApiRepository.ResultCallback,
) {

    /** Shows the "notifications are disabled" dialog when notifications are disabled. */
    fun showNotificationDisabledDialog() {
        if (DoorUtilities.getInstance().areNotificationsDisabled(activity)) {
            val dialog =
                NotificationDisabledDialogFragment()
            dialog.show(
                activity.supportFragmentManager,
                "NotificationDisabledDialogFragment"
            )
        }
    }

    /** Opens the Support screen. */
    fun openSupport() {
        // Logged on every call, before the Support screen starts.
        DoorUtilities.getInstance().logEventName("PageOpen_Support_notification")
        activity.startActivity(
            Intent(
                activity,
                SupportActivity::class.java
            )
        )
    }

    /**
     * Shows unconditionally, with no check of the current setting. Each call adds a new dialog
     * fragment under the same tag.
     */
    fun showBatteryOptimizationDialog() {
        BatteryOptimizationDialogFragment()
            .show(activity.supportFragmentManager, "BatteryOptimizationDialogFragment")
    }

    /**
     * Uses the web page only when a NOTIFICATION_SETTINGS config exists and its status is set. A
     * missing config or a false status falls back to the native SettingActivity.
     */
    fun openNotificationSettings() {
        val config =
            DoorUtilities.getInstance().getHybridPageConfig("NOTIFICATION_SETTINGS")
        if (config != null && config.isStatus) {
            val url =
                ApiUrls.baseUrl + "hood-webview/notification-setting"

            HybridGenericActivity.openFromActivity(activity, url)

        } else {
            activity.startActivity(
                Intent(
                    activity,
                    SettingActivity::class.java
                )
            )
        }
    }

    /**
     * Builds a new ApiRepository on each call. The outcome is delivered to networkListener for the
     * request named SendNotification.
     */
    fun sendNotification() {
        val repository = ApiRepository(
            activity,
            networkListener,
            "SendNotification",
        )
        repository.sendTroubleshootNotification()
    }

    /** Shows Google Play services' error dialog for the given result code when the user can resolve it. */
    fun showPermissionDialog(errorCode: Int) {
        // Codes that are not user-recoverable show nothing. getErrorDialog may return null, hence
        // the safe call before show.
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            val dialog =
                GooglePlayServicesUtil.getErrorDialog(
                    errorCode,
                    activity,
                    1
                )
            dialog?.show()
        }
    }
}
