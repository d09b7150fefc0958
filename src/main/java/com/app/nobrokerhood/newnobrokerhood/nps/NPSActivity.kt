/*
 * Shows the NPS survey. On creation it logs an open event, locks portrait orientation except on
 * API 26, and opens a non-cancelable rating dialog when the launching intent carries "NPSData".
 * The dialog reports back through onNpsSubmitted and onNpsClosed, and both send a request into
 * submitNps. submitNps posts the request through the view model and observes the post response. On
 * success it may ask for a store review and thanks the user before closing; on error it finishes
 * and shows an error toast.
 */
package com.app.nobrokerhood.newnobrokerhood.nps

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import app.support.ResourceStatus
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.ProgressDialogFragment
import com.app.nobrokerhood.inappreview.InAppReviewManager
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSRequest

class NPSActivity : NPSActivityBase(), NPSRatingFragment.RatingCallback {
    private  val tag = NPSActivity::class.java.canonicalName
    val viewModel by viewModels<NPSViewModel>()
    private val progressDialog = ProgressDialogFragment()

    private fun showRatingDialog() {
        val ratingFragment = NPSRatingFragment()
        // Blocks dismissal by back press or outside touch, so the dialog ends only through its
        // callbacks.
        ratingFragment.isCancelable = false

        val bundle = Bundle()
        // Passes the launching intent's NPSData extra through unchanged as the fragment's
        // argument.
        bundle.putParcelable("NPSData", intent.getParcelableExtra("NPSData"))
        ratingFragment.arguments = bundle

        ratingFragment.show(supportFragmentManager, "NPSRatingFragment")
    }

    private fun showRatingIfPending() {
        if (intent != null && intent.hasExtra("NPSData"))
            showRatingDialog()
    }

    private fun submitNps(npsRequest: NPSRequest?) {
        // With a null request nothing is posted, but the observer below is still attached.
        npsRequest?.let { viewModel.postNpsResponse(it) }

        val postResponse = viewModel.getPostResponse()
        // Each call attaches another observer to the same response source.
        postResponse.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    DoorUtilities.getInstance().logEventName("nbh_nps_submit_success")

                    npsRequest?.let {
                        // A review is requested only when the first answer's rating is above 3: a
                        // rating of 4 triggers it, and a rating of 3 does not.
                        if(it.questionResponses != null
                            && it.questionResponses.isNotEmpty()
                            && it.questionResponses[0] != null
                            && it.questionResponses[0].rating > 3) {

                            DoorUtilities.getInstance().logEventName("nbh_nps_pl_review_called")
                            InAppReviewManager.requestPlayReview(this)
                        }

                        if (!it.skippedWholeSurvey)
                            DoorUtilities.getInstance().showDedupedToast("Thank you for sharing your feedback", applicationContext)
                    }

                    // Passing null only finishes the activity and does not submit the request a
                    // second time.
                    onNpsClosed(null)
                }

                ResourceStatus.ERROR -> {
                    DoorUtilities.getInstance().logEventName("nbh_nps_submit_failure")
                    finish()
                    DoorUtilities.getInstance().showErrorToast(
                        getString(R.string.msg_something_went_wrong),
                        this)
                }

                else -> {}
            }
        }
    }

    override fun onNpsSubmitted(npsRequest: NPSRequest) {
        submitNps(npsRequest)
    }

    override fun onNpsClosed(npsRequest: NPSRequest?) {
        // A request given on close is posted, but finish runs right after it and does not wait for
        // the response.
        npsRequest?.let { submitNps(it) }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DoorUtilities.getInstance().logEventName("nbh_nps-open")

        // API 26 (Android 8.0) keeps its default orientation
        if (Build.VERSION.SDK_INT != 26)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        showRatingIfPending()
    }

}
