/*
 * Collects a star rating and written feedback for a training session and submits them through the
 * view model. The session comes from a barcode result passed in the launching intent. onCreate
 * builds the views and listeners first, then subscribes to the view model's response. The submit
 * button is enabled only while the rating is above zero and the text is not empty. A submit shows
 * a blocking progress dialog, which the observer hides when a SUCCESS or ERROR status arrives. A
 * SUCCESS whose sts is 1 opens a completion bottom sheet; other outcomes log a failure event.
 */
package com.app.nobrokerhood.trainingfeedback

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RatingBar
import androidx.activity.viewModels
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.CommonUtilties
import com.app.nobrokerhood.fragments.ProgressDialogFragment
import com.app.nobrokerhood.models.Apartment
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityTrainingFeedbackBinding
import app.support.ResourceStatus
import app.util2.DoorUtilities

@AndroidEntryPoint
class TrainingFeedbackActivity : Hilt_TrainingFeedbackActivity() {

    companion object {
        // Resolves to the companion's own simple name
        private val TAG by lazy { javaClass.simpleName }
    }

    /**
     * Assigned in initViews; enableButton and every listener read it, so initViews must run before
     * any of them fire.
     */
    private lateinit var binding: ActivityTrainingFeedbackBinding
    val viewModel: TrainingFeedbackViewModel by viewModels()
    private var user: BarcodeResponse? = null
    /**
     * Holds the last value from the rating bar and is shared by the text watcher, the rating
     * listener and the submit click. A value of 0.0 means no rating has been chosen yet.
     */
    private var givenRating = 0.0
    /**
     * One instance is reused across submissions, so showProgress and hideProgress check its state
     * before acting on it.
     */
    private val progressDialogFragment: ProgressDialogFragment = ProgressDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DoorUtilities.getInstance().logEventName("ra_tf_form_page_open")
        initViews()
        initObserver()
    }

    private fun initViews() {
        binding = ActivityTrainingFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.titleTextView.text = resources.getString(R.string.training_feedback)
        binding.toolbar.endActionView.visibility = View.GONE
        // If the extra is missing, user stays null and the header keeps its defaults. kamId,
        // activityId, validationCode and emailId are then all sent as null.
        if (intent != null && intent.hasExtra("barcode_result")) {
            user = intent.getParcelableExtra<BarcodeResponse>("barcode_result")
            Glide.with(this)
                .applyDefaultRequestOptions(DoorUtilities.getInstance().placeholderImage)
                .load(user?.data?.profilePic).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(binding.profileImageView)
            binding.userNameTextView.text = String.format(getString(R.string.training_user_name), user?.data?.name)
        }
        binding.toolbar.backButton.setOnClickListener {
            this@TrainingFeedbackActivity.finish()
        }
        binding.ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                givenRating = rating.toDouble()
                // Unlike the text watcher, this check does not trim. Text made only of spaces
                // therefore counts as filled when the rating changes.
                if (binding.feedbackEditText.text == null || binding.feedbackEditText.text!!.isEmpty() || givenRating <= 0) {
                    enableButton(false)
                } else {
                    enableButton(true)
                }
            }


        binding.skipButton.setOnClickListener {
            DoorUtilities.getInstance().logEventName("ra_tf_form_skip")
                val cdd = CustomYesNoDialog(
                    this@TrainingFeedbackActivity
                )
                val title =
                    this@TrainingFeedbackActivity.getString(R.string.barcode_title)
                val desc =
                    this@TrainingFeedbackActivity.getString(R.string.barcode_message)
                // Only a YES response closes the screen; any other response leaves the form as it
                // was.
                cdd.show(title, desc) { responseType -> if (responseType == CustomYesNoDialog.ResponseType.YES) {
                    this@TrainingFeedbackActivity.finish()
                } }
        }

        binding.feedbackEditText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // Text such as "   " trims to empty and disables submit. A rating of 0 also
                // disables it, even when text is present.
                if (charSequence.isNullOrEmpty() || charSequence.trim().isNullOrEmpty() || givenRating <= 0) {
                    enableButton(false)
                } else {
                    enableButton(true)
                }
            }

        })

        binding.submitButton.setOnClickListener( View.OnClickListener {
            // The rating is checked again here, but the text is not; that check relies on the
            // button having been enabled.
            if (givenRating > 0) {
                DoorUtilities.getInstance().logEventName("ra_tf_form_submit")
                val apartment: Apartment? = CommonUtilties.apartment
                // With no current apartment the click returns quietly: no dialog, no request and
                // no toast.
                if (apartment == null) {
                    return@OnClickListener
                } else {
                    showProgress()
                    // The feedback text is sent exactly as typed, without trimming.
                    viewModel.submitFeedback(
                        DoorUtilities.getInstance().getPersonId(this@TrainingFeedbackActivity),
                        apartment.id, DoorUtilities.getInstance().getSocietyId(this@TrainingFeedbackActivity),
                        givenRating, binding.feedbackEditText.text
                            .toString(), user?.data?.kamId, user?.data?.activityId, user?.data?.validationCode, user?.data?.emailId)
                }
            } else {
                DoorUtilities.getInstance().showToast(
                    resources.getString(R.string.training_validation),
                    this@TrainingFeedbackActivity
                )
            }
        })
    }

    private fun initObserver() {
        viewModel.barcodeResponse.observe(this) { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    // Only sts equal to 1 counts as success; any other value, including missing
                    // data, takes the failure branch.
                    if (response?.data?.sts == 1) {
                        DoorUtilities.getInstance().logEventName("ra_tf_form_submit_success")
                        FeedbackDoneBottomSheet.newInstance()
                            .show(supportFragmentManager, "FeedbackDoneBottomSheet.TAG")
                    } else {
                        DoorUtilities.getInstance().logEventName("ra_tf_form_submit_failure")
                        DoorUtilities.getInstance().showToast(
                            if (response?.data?.msg != null && response.data?.msg?.isEmpty() == false)
                                response.data?.msg else getString(
                                R.string.some_thing_went_wrong
                            ), this@TrainingFeedbackActivity
                        )
                    }
                }
                // ERROR hides the dialog and logs a failure but shows no toast. Any other status
                // is ignored, and the dialog stays up.
                ResourceStatus.ERROR -> {
                    DoorUtilities.getInstance().logEventName("ra_tf_form_submit_failure")
                    hideProgress()
                }
                else -> {}
            }
        }
    }


    /**
     * Background, clickable and enabled are set together so that the button's look always matches
     * whether it accepts taps.
     */
    private fun enableButton(isEnabled: Boolean) {
        if (isEnabled) {
            binding.submitButton.setBackgroundResource(R.drawable.rectangular_curve_background_m_blue)
            binding.submitButton.isClickable = true
            binding.submitButton.isEnabled = true
        } else {
            binding.submitButton.setBackgroundResource(R.drawable.rectangular_blue_solid_rectangular_background)
            binding.submitButton.isClickable = false
            binding.submitButton.isEnabled = false
        }
    }

    private fun showProgress() {
        // showNow commits at once, so a second tap before the response finds isAdded true and adds
        // nothing.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.showNow(supportFragmentManager, TAG)
        }
    }


    private fun hideProgress() {
        // Checking visibility makes a response that arrives while no dialog is shown do nothing.
        if (progressDialogFragment.isVisible) {
            progressDialogFragment.dismiss()
        }
    }
}
