/*
 * Shows one status line about notification delivery and a row of actions, each handed to a
 * NotificationNavigator built in onCreate with this screen as both its context and its result
 * callback. On open, showStatus checks the app's notification setting first and Play services
 * second. When Play services is not usable, it also asks the navigator for its dialog with the
 * returned code. onCallBack, the ApiRepository result hook, later replaces the status line with a
 * sent or failed message.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.widget.TextView
import api.ApiRepository
import app.deeplink2.NotificationNavigator
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Walks the user through what keeps notifications from arriving: the notification permission,
 * Play services, battery optimization; sends a test notification and opens the settings or support.
 */
class ActivityNotificationTroubleshoot : NotificationTroubleshootActivityBase(), ApiRepository.ResultCallback {

    private lateinit var navigator: NotificationNavigator
    private lateinit var statusView: TextView

    override fun getActivityName(): String = "ActivityNotificationTroubleshoot"

    override fun getLayoutResourceId(): Int = R.layout.activity_notification_troubleshoot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before showStatus runs, since that may call showPermissionDialog on it.
        navigator = NotificationNavigator(this, this)
        statusView = findViewById(R.id.troubleshoot_status)
        findViewById<TextView>(R.id.troubleshoot_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.troubleshoot_notifications).setOnClickListener {
            navigator.showNotificationDisabledDialog()
        }
        findViewById<TextView>(R.id.troubleshoot_battery).setOnClickListener {
            navigator.showBatteryOptimizationDialog()
        }
        findViewById<TextView>(R.id.troubleshoot_test).setOnClickListener { navigator.sendNotification() }
        findViewById<TextView>(R.id.troubleshoot_settings).setOnClickListener { navigator.openNotificationSettings() }
        findViewById<TextView>(R.id.troubleshoot_support).setOnClickListener { navigator.openSupport() }
        showStatus()
    }

    private fun showStatus() {
        val playServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // The order of checks matters: disabled notifications win over a Play services problem, so
        // when both fail only the disabled message shows.
        statusView.setText(
            when {
                DoorUtilities.getInstance().areNotificationsDisabled(this) -> R.string.troubleshoot_disabled
                playServices != ConnectionResult.SUCCESS -> R.string.troubleshoot_play_services
                else -> R.string.troubleshoot_all_fine
            }
        )
        if (playServices != ConnectionResult.SUCCESS) {
            navigator.showPermissionDialog(playServices)
        }
    }

    override fun onCallBack(result: Any?, key: String?) {
        // Any non-null result counts as sent, and the key is not looked at.
        statusView.setText(if (result != null) R.string.troubleshoot_test_sent else R.string.troubleshoot_test_failed)
    }
}
