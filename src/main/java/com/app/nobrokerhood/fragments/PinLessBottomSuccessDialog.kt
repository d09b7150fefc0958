/*
 * Confirms a pinless entry in a bottom sheet that shows the user's name, logs a success event when
 * shown, and closes itself after five seconds unless Done or the close icon dismisses it first.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import com.app.nobrokerhood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util2.DoorUtilities

class PinLessBottomSuccessDialog : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Called by the scanning sheet on a match; it logs the success event right after showing
         * the sheet.
         */
        fun showSuccessDialog(fragmentManager: FragmentManager, tag: String) {
            PinLessBottomSuccessDialog().show(fragmentManager, tag)
            DoorUtilities.getInstance().logEvent("beacon", "beacon_success")
        }
    }

    /**
     * Bound to the main looper, so the delayed close runs on the UI thread.
     */
    private val closeHandler = Handler(Looper.getMainLooper())

    /**
     * Both buttons just dismiss the sheet; neither one starts any other action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvDone -> {
               dismiss()
            }
            R.id.ivCloseSuccess -> {
                dismiss()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_bottom_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvDone = view.findViewById<TextView>(R.id.tvDone)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.ivCloseSuccess)

        tvName.text = DoorUtilities.getInstance().getUserName(activity)
        tvDone.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        // The posted close is cancelled when the view is destroyed; it allows state loss, so it
        // also closes a sheet left showing while the app is in the background.
        closeHandler.postDelayed({
            this.dismissAllowingStateLoss()
        }, 5000L)
    }

    override fun onDestroyView() {
        closeHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

}
