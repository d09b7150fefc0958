/*
 * Bottom sheet shown once feedback is done, with one OK button that finishes the hosting activity.
 * onCreate applies a custom style, onCreateDialog makes the sheet non-hideable when it appears,
 * and onCreateView inflates the sheet's layout.
 */
package com.app.nobrokerhood.trainingfeedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.nobrokerhood.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FeedbackDoneBottomSheet : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet's container view is looked up only when the dialog is shown, so the behaviour
        // is changed in this listener. If the container is not found, nothing is changed.
        dialog.setOnShowListener {
            val bottomSheetDialog = dialog
            val parentLayout: FrameLayout? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            parentLayout?.let {
                val behaviour = BottomSheetBehavior.from(it)
                // Stops a downward swipe from hiding the sheet, so the user has to leave through
                // the OK button.
                behaviour.isHideable = false
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.feedback_done_bottom_sheet_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ok_btn).setOnClickListener {
            // activity is null once the fragment is detached, and then the tap does nothing.
            activity?.finish()
        }

    }


    companion object {
        @JvmStatic
        fun newInstance(): FeedbackDoneBottomSheet {
            // The Bundle stays empty because the sheet reads no arguments.
            val args = Bundle()
            val fragment = FeedbackDoneBottomSheet()
            fragment.arguments = args
            return fragment
        }


    }


    interface ItemClickListener {
        fun onItemClick(item: String)
    }


}
