package app.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.feedback.model.FeedbackRequest
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.taltefen.activities.FeedbackDialogActivity
import com.taltefen.activities.OngoingCallActivity
import com.taltefen.utils.VoipUtil
import prefs.PreferenceStore

/**
 * Asks for the stars of the intercom call that just ended. Five stars are sent at once; fewer go on to the reasons
 * (FeedbackDialogActivity in state REASONS). Closing the dialog closes its host too.
 */
class RatingDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_call_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ratingBar = view.findViewById<RatingBar>(R.id.callRatingBar)
        view.findViewById<View>(R.id.callRatingSubmit).setOnClickListener {
            val rating = ratingBar.rating.toInt()
            if (rating < 1) {
                DoorUtilities.getInstance().showToast("Please rate the call", context)
                return@setOnClickListener
            }
            PreferenceStore.getInstance().putInt(requireContext(), "key_rating_value", rating)
            val sessionId = OngoingCallActivity.getCall()?.sessionId
            val feedback = FeedbackRequest(sessionId, rating)
            if (rating < 5) {
                startActivity(FeedbackDialogActivity.createAudioFeedbackIntent(requireContext(), "REASONS", feedback, sessionId.orEmpty()))
            } else {
                VoipUtil.writeFeedbackToApi(feedback)
            }
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }
}
