/*
 * Wires each settings row to where it leads: the back arrow closes this screen, the notification
 * and troubleshooting rows each open their own screen, and the password row shows a bottom sheet
 * over this one. There is no setContentView here. The rows are looked up right after
 * super.onCreate, so the layout named by getLayoutResourceId must already be in place by then.
 */
package com.app.nobrokerhood.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.ResetPasswordSheetFragment

/**
 * The app's settings: notification settings, notification troubleshooting and the password.
 */
class SettingActivity : PromotionBaseActivity() {

    override fun getActivityName(): String = "SettingActivity"

    override fun getLayoutResourceId(): Int = R.layout.activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.setting_back).setOnClickListener { finish() }
        findViewById<View>(R.id.setting_notifications).setOnClickListener {
            startActivity(Intent(this, NotificationSettingsActivity::class.java))
        }
        findViewById<View>(R.id.setting_troubleshoot).setOnClickListener {
            startActivity(Intent(this, ActivityNotificationTroubleshoot::class.java))
        }
        findViewById<View>(R.id.setting_password).setOnClickListener {
            ResetPasswordSheetFragment().show(supportFragmentManager, "ResetPasswordSheetFragment")
        }
    }
}
