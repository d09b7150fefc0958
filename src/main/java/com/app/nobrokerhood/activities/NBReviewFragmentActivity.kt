/*
 * Hosts the in-app review flow as a dialog and finishes the activity when the rating sheet or the
 * follow-up "what went wrong" sheet is dismissed. After recreation it reuses the fragments
 * restored under their tags and sets their callbacks again.
 */
package com.app.nobrokerhood.activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.nobrokerhood.inappreview.InAppReviewManager
import com.app.nobrokerhood.inappreview.NbReviewFragment
import com.app.nobrokerhood.inappreview.NbWhatWentWrongFragment

class NBReviewFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every version except API 26 (O); the check further down sets it
        // again for versions below 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // the categories a low rating is asked for
        InAppReviewManager.preload()
        // A follow-up sheet restored after recreation gets the callback again, and no rating sheet
        // is shown over it.
        val followUp = supportFragmentManager.findFragmentByTag(NbWhatWentWrongFragment.TAG) as? NbWhatWentWrongFragment
        followUp?.onDismissCallback = {
            finish()
        }
        val dialogFragment = (supportFragmentManager.findFragmentByTag("NbReviewFragment") as? NbReviewFragment)
            ?: NbReviewFragment()
        dialogFragment.onDismissCallback = {
            finish()
        }

        // Back presses and outside touches cannot close the sheet, so it ends only through its own
        // dismiss path, which finishes the activity.
        dialogFragment.isCancelable = false
        if (!dialogFragment.isAdded && followUp == null) {
            dialogFragment.show(supportFragmentManager, "NbReviewFragment")
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
