/*
 * Runs after a delay to show PaymentResultDialog, passing the outcome under "success" and the
 * amount under "amount" in its arguments.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle

internal class ShowResultDialogRunnable(private val success: Boolean, private val amount: Float, private val fragment: ClubMaintenanceFragment) : Runnable {
    override fun run() {
        val resultDialog = PaymentResultDialog()
        val extras = Bundle()
        extras.putBoolean("success", success)
        extras.putFloat("amount", amount)
        resultDialog.arguments = extras
        val activity = fragment.activity
        // The fragment may have left its activity during the delay; then the activity is null and
        // no dialog is shown.
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager
            fragmentManager?.let { resultDialog.show(it, "PaymentSuccessFailureDialog") }
        }
    }
}
