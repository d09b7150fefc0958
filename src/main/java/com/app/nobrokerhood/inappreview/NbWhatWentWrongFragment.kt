/*
 * Collects a category and written feedback after a low rating, in a bottom sheet that back presses
 * and outside taps cannot cancel. The rating comes in through the "rating" argument set by
 * NbReviewFragment. The categories come from InAppReviewManager.feedbackCategories and fill a
 * spinner that has a hint entry. Submit runs doValidation first, then saves the rating, category
 * key and text, logs the event and shows a thank-you toast. Close logs the event and saves the
 * closed state. Both paths call dismiss, and onDismiss then runs onDismissCallback.
 */
package com.app.nobrokerhood.inappreview

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.FeedbackCategory
import com.app.nobrokerhood.models.InAppReviewEvents
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util2.DoorUtilities

class NbWhatWentWrongFragment : BottomSheetDialogFragment() {

    val feedbackCategories: MutableList<FeedbackCategory> = InAppReviewManager.feedbackCategories


    companion object {
        const val TAG = "NbWhatWentWrongFragment"
    }

    /**
     * Read lazily on first use, after the arguments are attached; missing arguments give 0.
     */
    private val rating: Int by lazy { arguments?.getInt("rating", 0) ?: 0 }

    var onDismissCallback = {}

    /**
     * Lazy because requireContext needs the fragment to be attached, which holds by onViewCreated.
     */
    private val adapter: FeedbackCategoryAdapter by lazy {
        FeedbackCategoryAdapter(requireContext(), feedbackCategories).apply {
            setHintColor(Color.parseColor("#989898"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        // Leaves the submit and close buttons as the user's only ways out, so each exit passes
        // through a save call.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nb_what_went_wrong, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached from both submit and close, since each of them calls dismiss.
        onDismissCallback()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spCategory = view.findViewById<AppCompatSpinner>(R.id.sp_category)
        val btnSubmit = view.findViewById<AppCompatButton>(R.id.submit)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.iv_close)
        val etFeedback = view.findViewById<AppCompatEditText>(R.id.et_feedback)
        spCategory.adapter = adapter

        btnSubmit.setOnClickListener {
            if (doValidation(spCategory, etFeedback)) {
                // Read only after validation has ruled out the hint entry as the selection.
                val category = adapter.getSelectedItem(spCategory)
                InAppReviewManager.saveAppReview(rating, category.key, etFeedback.text.toString())
                InAppReviewEvents.AppFeedbackSubmit.sendEvent()
                DoorUtilities.getInstance().showDedupedToast("Thank you for your feedback", activity)
                dismiss()
            }
        }

        ivClose.setOnClickListener {
            InAppReviewEvents.AppFeedbackClose.sendEvent()
            InAppReviewManager.saveAppReviewIfDialogClosed()
            dismiss()
        }
    }

    private fun doValidation(category: AppCompatSpinner, feedback: AppCompatEditText): Boolean {
        if (adapter.isHintSelected(category)) {
            DoorUtilities.getInstance().showToast("Please Select Category", context)

            return false
        }

        // Trimming rejects whitespace-only input; for example, "  " becomes empty and fails.
        if (feedback.text?.trim().isNullOrEmpty()) {
            DoorUtilities.getInstance().showToast("Please enter your feedback", context)
            return false
        }
        return true
    }


}
