/*
 * Offers a bottom-sheet message for users who find no beacon nearby, and it can forward them to
 * the scanning sheet. showMessageDialog builds the sheet, shows it and logs an analytics event.
 * Commercial societies get different title, subtitle and message texts. Tapping the no-beacon text
 * saves a preference, dismisses this sheet and opens the scanning sheet. When that preference is
 * already set, the sheet clicks the text itself on creation, so later openings skip straight to
 * scanning.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import prefs.PreferenceStore
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PinLessBottomMessageDialog: BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        private val BUNDLE_VIEW_TYPE_SCANNING: String = "bundleViewTypeScanning"

        val BUNDLE_VIEW_TYPE_MESSAGE: String = "bundleViewTypeMessage"


        /**
         * The message argument uses the same string as key and value. The
         * "beacon"/"beacon_message" event is logged on every call.
         */
        fun showMessageDialog (
            fragmentManager: FragmentManager,
            tag: String
        ) {
            val pinLessBottomMessageDialog = PinLessBottomMessageDialog()

            val bundle = Bundle()
            bundle.putString(BUNDLE_VIEW_TYPE_MESSAGE, BUNDLE_VIEW_TYPE_MESSAGE)

            pinLessBottomMessageDialog.arguments = bundle
            pinLessBottomMessageDialog.show(fragmentManager, tag)
            DoorUtilities.getInstance().logEvent("beacon", "beacon_message")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pinless_bottom_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val didNotHaveBeaconHere = view.findViewById<AppCompatTextView>(R.id.tv_did_not_have_beacon)
        val didNotHaveBeaconTitle = view.findViewById<AppCompatTextView>(R.id.tv_action_title)
        val didNotHaveBeaconSubTitle = view.findViewById<AppCompatTextView>(R.id.tv_action_subtitle)
        val didNotHaveBeaconMessage = view.findViewById<AppCompatTextView>(R.id.tv_access_help)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.iv_close)
        didNotHaveBeaconHere?.setOnClickListener(this)
        // Only these three texts change for commercial societies; the view ids and click handling
        // stay the same.
        if(DoorUtilities.isCommercialSociety()){
            didNotHaveBeaconTitle.text = getString(R.string.tv_didnot_have_beacon_ctitle)
            didNotHaveBeaconSubTitle.text = getString(R.string.tv_didnot_have_beacon_csubtitle)
            didNotHaveBeaconMessage.text = getString(R.string.tv_didnot_have_beacon_cmessage)
        }

        ivClose.setOnClickListener(this)
        // Replays the tap once the preference is saved, which routes through onClick to the
        // scanning sheet immediately.
        if(didNotHaveBeaconHere != null) {
            val clicked: Boolean = PreferenceStore.getInstance().readPreference(context, "IS_PINLESS_ENTRY_CLICKED", false)
            if (clicked) {
                didNotHaveBeaconHere.performClick()
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_did_not_have_beacon -> {
                // Saving true here is what makes later openings forward automatically.
                PreferenceStore.getInstance().save(context, "IS_PINLESS_ENTRY_CLICKED", true)
                dismiss()
                val fm = fragmentManager
                if (fm != null) {
                    // The scanning sheet is shown only when this fragment still has a fragment
                    // manager, and it uses an empty tag.
                    PinLessBottomScanningDialog.showScanningDialog(fm, "")
                }

            }

            // Closing only dismisses, so the saved preference stays as it was.
            R.id.iv_close -> {
                dismiss()
            }
        }
    }
}
