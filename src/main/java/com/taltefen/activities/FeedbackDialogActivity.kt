/*
 * Shows a call-feedback dialog fragment in an activity window that spans the screen width and
 * wraps its height, chosen by the "STATE" extra. The companion builds either a state-only intent
 * or one that also carries a "KEY" string and a FeedbackRequest. "RATING" opens
 * RatingDialogFragment. "REASONS" sets the stored rating on the FeedbackRequest and opens
 * AudioCallFeedbackFragment. onDestroy resets OngoingCallService.feedbackShown.
 */
package com.taltefen.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import app.feedback.AudioCallFeedbackFragment
import app.feedback.RatingDialogFragment

import app.feedback.model.FeedbackRequest

import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.PromotionBaseActivity
import com.taltefen.service.OngoingCallService

import prefs.PreferenceStore

class FeedbackDialogActivity : PromotionBaseActivity() {

    private var audioFeedback: FeedbackRequest? = null
    private var firebaseKey: String? = null

    override fun getActivityName(): String {
        return "FeedbackDialogActivity"
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_incoming_call_dialog
    }

    companion object{

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities use this intent.
         */
        fun createStateIntent(context: Context, state: String): Intent =
            Intent(context, FeedbackDialogActivity::class.java).apply {
                putExtra("STATE", state)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        /**
         * Unlike createStateIntent, this intent adds no task flag.
         */
        fun createAudioFeedbackIntent(context: Context, state: String, audioFeedback: FeedbackRequest, firebaseKey: String): Intent =
            Intent(context, FeedbackDialogActivity::class.java).apply {
                putExtra("STATE", state)
                putExtra("KEY", firebaseKey)
                putExtra("AUDIO_FEEDBACK", audioFeedback)
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        handleState()
    }

    private fun handleState() {
        if (intent != null) {
            if(intent.hasExtra("STATE")){

            }
            firebaseKey = intent.getStringExtra("KEY")
            audioFeedback = intent.getParcelableExtra<FeedbackRequest>("AUDIO_FEEDBACK")

            // Any other STATE value, or none, shows no dialog. "REASONS" needs both the KEY and
            // AUDIO_FEEDBACK extras, because the !! operators require them.
            when (intent?.getStringExtra("STATE")) {
                "RATING" -> {
                    val ratingDialog = RatingDialogFragment()
                    ratingDialog.show(supportFragmentManager, RatingDialogFragment::class.java.name)
                }
                "REASONS" -> {
                    // Defaults to 5 when no rating has been stored.
                    val rating = PreferenceStore.getInstance().getInt(applicationContext, "key_rating_value", 5)
                    audioFeedback!!.setRating(rating)
                    val feedbackDialog = AudioCallFeedbackFragment.newInstance(firebaseKey!!, audioFeedback!!)
                    feedbackDialog.show(supportFragmentManager, AudioCallFeedbackFragment::class.java.name)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static flag in OngoingCallService whenever this screen is destroyed,
        // whichever dialog it showed.
        OngoingCallService.feedbackShown = false
    }
}
