/*
 * Shows a bottom sheet with a rating bar and sends the user one of two ways by score when they
 * submit. A progress above 3 is saved, and then the Play review flow is requested. A progress of 3
 * or less opens NbWhatWentWrongFragment, with the value in its "rating" argument. The caller's
 * onDismissCallback is passed on to whichever flow follows, or is run directly when the close icon
 * is tapped.
 */
package com.app.nobrokerhood.inappreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.InAppReviewEvents
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NbReviewFragment : BottomSheetDialogFragment() {

    /**
     * Empty by default, so callers assign it before showing the sheet if they want to hear when
     * the flow ends.
     */
    var onDismissCallback = {}

    companion object {
        const val TAG = "NbReviewFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nb_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnSubmit = view.findViewById<AppCompatButton>(R.id.submit)
        val rtbReview = view.findViewById<AppCompatRatingBar>(R.id.rtb_review)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.iv_close)
        btnSubmit.setOnClickListener {
            val rating = rtbReview.progress
            // High ratings go to the Play review flow, low ones ask what went wrong
            if (rating > 3) {
                InAppReviewManager.saveAppReview(rating)

                // activity!! throws if the fragment is no longer attached when the click arrives.
                InAppReviewManager.requestPlayReview(activity!!, onDismissCallback)
                InAppReviewEvents.AppFeedbackSubmit.sendEvent()
            } else {
                val dialogFragment = NbWhatWentWrongFragment()
                val bundle = Bundle()
                bundle.putInt("rating", rating)
                dialogFragment.arguments = bundle
                // The callback is handed on rather than run here, so the caller hears only once
                // the follow-up sheet itself is dismissed.
                dialogFragment.onDismissCallback = onDismissCallback
                dialogFragment.show(requireFragmentManager(), NbWhatWentWrongFragment.TAG)
            }
            dismiss()
        }

        ivClose.setOnClickListener {
            InAppReviewManager.saveAppReviewIfDialogClosed()
            InAppReviewEvents.AppFeedbackClose.sendEvent()
            dismiss()
            // Run directly because closing ends the flow with no follow-up sheet to invoke it.
            onDismissCallback()
        }
        // Logged each time the view is created, before any button is pressed.
        InAppReviewEvents.AppFeedbackOpen.sendEvent()
    }
}
