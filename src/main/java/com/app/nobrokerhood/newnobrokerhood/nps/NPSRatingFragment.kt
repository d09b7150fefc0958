/*
 * Binds the first survey of the NPS argument into the layout and keeps the star rating as it
 * changes. Either button builds an NPSRequest, hands it to the host's RatingCallback and dismisses
 * the dialog. The callback is taken from the context in onAttach, so a host that does not
 * implement RatingCallback is never told, and the dialog still closes.
 */
package com.app.nobrokerhood.newnobrokerhood.nps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.databinding.NpsRatingBinding
import app.ui.rating.RatingChangeListener
import app.util2.DoorUtilities
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPS
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSRequest
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.QuestionResponse
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.SurveyDetails

/**
 * Asks the first question of the survey passed as "NPSData": a rating and a remark. Submitting
 * or closing reports the answer to the host's [RatingCallback].
 */
class NPSRatingFragment : DialogFragment(), RatingChangeListener {

    interface RatingCallback {
        fun onNpsSubmitted(npsRequest: NPSRequest)
        fun onNpsClosed(npsRequest: NPSRequest?)
    }

    private lateinit var binding: NpsRatingBinding
    private var callback: RatingCallback? = null
    private var survey: SurveyDetails? = null
    private var rating = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? RatingCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NpsRatingBinding.inflate(inflater, container, false)
        // With no argument, no surveys or an empty list, survey is null, and buildRequest falls
        // back to question "1", an empty survey id and the stored user id.
        survey = arguments?.getParcelable<NPS>("NPSData")?.surveyDetailsList?.firstOrNull()
        binding.setSurveyDetails(survey)
        binding.setFeedbackListener(this)
        binding.submitButton.setOnClickListener {
            callback?.onNpsSubmitted(buildRequest(false))
            dismiss()
        }
        binding.iconStart.setOnClickListener {
            callback?.onNpsClosed(buildRequest(true))
            dismiss()
        }
        return binding.root
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, index: Int) {
        // The float from the bar is truncated, so 3.5 is sent as 3.
        this.rating = rating.toInt()
    }

    /**
     * With skipped true (the close icon), rating 0 is sent whatever was picked, and both the
     * answer and the request are marked skipped; the typed remark is sent either way.
     */
    private fun buildRequest(skipped: Boolean): NPSRequest {
        val question = survey?.templateDetails?.questionList?.firstOrNull()
        val response = QuestionResponse(
            question?.questionNumber ?: "1",
            if (skipped) 0 else rating,
            binding.commentInput.text?.toString() ?: "",
            skipped
        )
        return NPSRequest(
            mutableListOf(response),
            skipped,
            survey?.surveyId ?: "",
            survey?.userId ?: DoorUtilities.getInstance().getUserId(requireContext())
        )
    }
}
