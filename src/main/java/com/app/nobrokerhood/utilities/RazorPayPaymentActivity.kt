/*
 * Hosts a web payment page inside HybridWebFragment under an optional native header with a title
 * and logo. onCreate reads the order and ExtraFields extras, builds webViewUrl from the
 * ExtraFields flags, hides or shows the header based on that URL, and loads the fragment into its
 * container. Every back press, from the system or from the header button, goes through a
 * confirmation dialog, and only its OK button closes the activity and records an analytics event.
 */
package com.app.nobrokerhood.utilities

import analytics.Analytics
import analytics.AnalyticsTracker
import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.util2.AppLogger
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.HybridWebFragment
import com.app.nobrokerhood.models.RazorPayInitiateResponse.ExtraFields
import com.app.nobrokerhood.models.RazorPayInitiateResponse.RazorPayOrder
import com.bumptech.glide.Glide

class RazorPayPaymentActivity : AppCompatActivity() {

    private var razorPayOrder: RazorPayOrder? = null
    private var extraFields: ExtraFields? = null
    var webViewUrl: String = ""
        private set
    private var backButtonRef: ImageView? = null
    private val analyticsLogger: Analytics? = AnalyticsTracker()
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var logoImage: ImageView? = null

    private var actionBarView: View? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * No back press closes the activity straight away; it always goes through the confirmation
     * dialog.
     */
    override fun onBackPressed() {
        showCancelDialog(this)
    }

    /**
     * A failed commit is only printed, which leaves the container empty instead of crashing the
     * activity.
     */
    private fun replaceFragment(layoutid: Int, fragment: Fragment) {
        try {
            val transaction =
                supportFragmentManager.beginTransaction()
            transaction.replace(layoutid, fragment)
            transaction.commit()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
    /**
     * A null context makes the !! below throw inside the try, so the error is only logged and no
     * dialog appears.
     */
    fun showCancelDialog(context: Context?) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(
                context!!
            )
            // set title
            alertDialogBuilder.setTitle("Cancel Transaction?")

            // set dialog message
            alertDialogBuilder
                    .setMessage("This would cancel your ongoing transaction")
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        // if this button is clicked, close
                        // current activity
                        analyticsLogger?.track("RazorPayPageClose")
                        // Calling the superclass implementation skips this class's override, which
                        // would reopen the dialog, and lets the default back handling close the
                        // activity.
                        super.onBackPressed()
                    }
                    .setNegativeButton(
                        "Cancel"
                    ) { dialog, id -> // if this button is clicked, just close
                        // the dialog box and do nothing
                    }

            // create alert dialog
            val alertDialog = alertDialogBuilder.create()

            // show it
            alertDialog.show()
        } catch (error: Exception) {
            AppLogger.error(error)
        }
    }

    fun hideBackButtonSafely() {
        if (backButton != null) {
            try {
                // The change is posted to the UI thread, so this method may be called from any
                // thread, and it does nothing if the back button view was not found.
                runOnUiThread { backButton!!.visibility = View.GONE }
            } catch (error: Exception) {
                AppLogger.error(error)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_razor_pay_initiate)

        backButton = findViewById(R.id.back_button)
        titleView = findViewById(R.id.title_view)
        logoImage = findViewById(R.id.logo_image)
        actionBarView = findViewById(R.id.constraint_actionbar)

        analyticsLogger?.track("RazorPayInitiatePage")
        // A missing extra yields null through the nullable cast, but an extra of a different type
        // would throw ClassCastException here.
        razorPayOrder = intent.getSerializableExtra(
            "extra.razorpayorder"
        ) as RazorPayOrder?
        extraFields = intent.getSerializableExtra(
            "extra.extra_fields"
        ) as ExtraFields?

        backButton?.setOnClickListener {
            onBackPressed()
        }
        backButtonRef = backButton
        // With no ExtraFields, webViewUrl stays empty and the fragment is created with an empty
        // URL.
        if (extraFields != null) {
            // The flags begin with an ampersand, so the base URL is expected to already have a
            // query string. For example, base?a=1 with sendUserData "false" and nativeLoader
            // "false" becomes base?a=1&openInHybrid=true&sendUserData=false&initialLoader=false.
            webViewUrl = extraFields!!.getwebViewUrl() + "&openInHybrid=true"
            // This rebuilds the whole string from the base instead of appending to it, so the
            // initialLoader flag has to be added after this check to survive.
            if (extraFields!!.getSendUserData() == "false") {
                webViewUrl =
                    extraFields!!.getwebViewUrl() + "&openInHybrid=true&sendUserData=false"
            }
            if (extraFields!!.getNativeLoader() == "false") {
                webViewUrl += "&initialLoader=false"
            }
        }

        // The header is shown by default, and a URL that carries nativeHeader=false hides it, so
        // the web page can draw its own header.
        if (webViewUrl.contains("nativeHeader=false")) {
            actionBarView?.visibility = View.GONE
        } else {
            actionBarView?.visibility = View.VISIBLE
        }
        val hybridWebFragment = HybridWebFragment.getInstance(webViewUrl)
        replaceFragment(R.id.hybrid_fragment_container, hybridWebFragment)

        titleView?.text = extraFields?.getName()
        logoImage?.let {
            val options = RequestOptions().placeholder(R.drawable.ic_ic_maintenance_empty)
            Glide.with(this).applyDefaultRequestOptions(options).load(extraFields?.getImageUrl())
                .into(it)
        }
    }

    /**
     * Only replaces the stored reference; the header visibility chosen in onCreate is not applied
     * to the new view.
     */
    fun setActionBarLayout(actionBarLayout: View?) {
        actionBarView = actionBarLayout
    }

    companion object
}
