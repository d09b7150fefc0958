/*
 * A dialog lets the user replace a mobile intercom (IVR) number in two steps: enter a 10-digit
 * number and request an OTP of type IVR_CALL, then enter a 6-digit code and validate it. A tap on
 * Update runs the local checks, then calls getOTP, changeTheViews and startTimer. A successful
 * trigger response wires the Verify button, which calls verifyOTP. When validation succeeds, the
 * number and the picker's country code go to the host activity's updateIntercomNumber and the
 * dialog closes. initViews must run first, because every later step reads the views and the
 * country picker that it binds.
 */
package com.app.nobrokerhood.fragments

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.MobileIntercomActivity
import com.app.nobrokerhood.models.Apartment
import com.app.nobrokerhood.models.OtpFromResponse
import com.app.nobrokerhood.models.OtpVerificationResponse
import com.hbb20.CountryCodePicker

import ClickListeners.ApiCallback

import app.util2.AppLogger
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppUtils
import app.util2.DoorUtilities

import prefs.PreferenceStore

class FragmentDialogEditPrimaryIVR : SuperDialogFragment() {

    private var mEditTextEnterPrimaryNumber: EditText? = null
    private var mImageButtonCloseDialog: ImageButton? = null
    private var mImageButtonCrossNumber: ImageButton? = null
    private var mobileInterComAct: MobileIntercomActivity? = null
    private var mLinearLayoutOTPVerification: LinearLayout? = null
    private var mTextViewOTPRequired: TextView? = null
    private var mTextViewEnterOTPReceived: TextView? = null
    private var mEditTextEnterOTP: EditText? = null
    private var mRelativeLayoutOTPTimer: RelativeLayout? = null
    private var mTextViewOTPSentSuccess: TextView? = null
    private var mTextViewOTPResendTimer: TextView? = null
    private var mTextViewOTPResend: TextView? = null
    private var mBtnCancel: Button? = null
    private var mBtnUpdate: Button? = null
    private var mBtnVerify: Button? = null

    /**
     * Counts OTP requests. getOTP pre-increments it and hides the resend link once it reaches 2;
     * starting from 1, the first request already brings it to 2.
     */
    private var countMobile = 1

    /**
     * Countdown length in milliseconds, set in onViewCreated; startTimer unwraps it with !!, so it
     * must be set before then.
     */
    private var timerInMillis: Long? = null

    // ApartmentId passed in the arguments
    private var apartmentId: String? = null

    /**
     * The resident's selected apartment; its secondaryIntercom is used to reject a number that is
     * already saved.
     */
    private var apartment: Apartment? = null

    // Society id passed in the arguments
    private var societyId: String? = null

    private lateinit var mCountryCodePicker: CountryCodePicker

    /**
     * Holds the typed text when Update is tapped, is reformatted by getOTP and stripped again in
     * verifyOTP; the final update reads the edit text instead of this field.
     */
    private var primaryIVRNumber: String? = null

    /**
     * The cast throws ClassCastException if the host is any other activity; the reference is used
     * only after a successful verification.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobileInterComAct = context as MobileIntercomActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Outside taps do not close the dialog, so only the close button, Cancel, or the code
        // paths that call dismiss can close it.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.fragment_dialog_edit_primary_ivr, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Makes the window full width and as tall as its content; window!! throws if the
            // dialog has no window.
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // The preference holds seconds, multiplied as an Int before widening, e.g. a stored 45
        // gives 45000 ms and no stored value gives 60000.
        timerInMillis = (PreferenceStore.getInstance().getInt(context, "opt_timer_Key", 60) * 1000).toLong()
        mImageButtonCloseDialog?.setOnClickListener { dismiss() }
        mBtnCancel?.setOnClickListener { dismiss() }
        mImageButtonCrossNumber?.setOnClickListener {
            // This sets a single space, so the field is not empty. The watcher runs during setText
            // and turns the button green, and the next line then sets the dark red background
            // again.
            mEditTextEnterPrimaryNumber?.setText(" ")
            mBtnUpdate?.setBackgroundResource(R.drawable.btn_bg_dark_red_stoke_4d7d25_round_color_4d7d25_5)
        }
        mEditTextEnterPrimaryNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

                // Only the background and the clear icon change; the Update button stays
                // clickable, and its click handler repeats the checks.
                if (TextUtils.isEmpty(editable)) {
                    mImageButtonCrossNumber!!.visibility = View.GONE
                    mBtnUpdate?.setBackgroundResource(R.drawable.btn_bg_dark_red_stoke_4d7d25_round_color_4d7d25_5)

                } else {
                    mBtnUpdate?.setBackgroundResource(R.drawable.btn_bg_green_round_color_4d7d25_5)
                    mImageButtonCrossNumber!!.visibility = View.VISIBLE
                }
            }
        })
        mBtnUpdate?.setOnClickListener {
            primaryIVRNumber = mEditTextEnterPrimaryNumber?.text.toString()
            if (TextUtils.isEmpty(primaryIVRNumber)) {
                DoorUtilities.getInstance().showToast("Enter the IVR number", context)
            } else {
                // The checks run in order: length, duplicate, then leading digit or repeated
                // pattern. Only the last failure also dismisses the dialog. For example,
                // "5123456789" passes the length check, fails on its leading 5, and closes the
                // dialog, while "12345" only shows a toast.
                if (isNumberValid(primaryIVRNumber!!)) {
                    if (isIVRExistedBefore(primaryIVRNumber!!)) {
                        if (checkNumberForSomeTestCases(primaryIVRNumber!!)) {
                            // All three run at once without waiting for the trigger response;
                            // Verify becomes visible now but gets its click listener only when the
                            // trigger succeeds.
                            getOTP()
                            changeTheViews()
                            startTimer()
                        } else {
                            DoorUtilities.getInstance().showToast("Invalid number", context)
                            dismiss()
                        }
                    } else {
                        DoorUtilities.getInstance().showToast("This IVR number is already saved", context)
                    }
                } else {
                    DoorUtilities.getInstance().showToast("Invalid number", context)
                }
            }
        }
    }

    /**
     * Rejects numbers whose first digit is 0 to 5 and the four listed repeated-digit numbers.
     * number[0] relies on the caller having checked the length first, since an empty string would
     * throw.
     */
    private fun checkNumberForSomeTestCases(number: String): Boolean {
        val isNotSpecialCase = (number != "6666666666" && number != "7777777777" && number != "8888888888" && number != "9999999999")
        when (number[0]) {
            '0', '1', '2', '3', '4', '5' -> return false
        }
        return isNotSpecialCase
    }

    /**
     * Return true if give primaryIVR number is not present otherwise false
     *
     * @param primaryIVR primary IVR number which is needed to validate
     */
    private fun isIVRExistedBefore(primaryIVR: String): Boolean {
        // Returns true when the number may be used, i.e. it is not found in secondaryIntercom; a
        // null secondaryIntercom accepts any number.
        return if (apartment?.secondaryIntercom == null) {
            true
        } else !apartment!!.secondaryIntercom.contains(primaryIVR)

        // return true if IVR number does not exists otherwise false
    }

    /**
     * Only the character count is checked: exactly 10.
     */
    private fun isNumberValid(primaryIVRNumber: String): Boolean {
        return primaryIVRNumber.length == 10
    }

    /**
     * Switches the dialog from number entry to OTP entry and asks for the soft keyboard so the
     * code can be typed at once.
     */
    private fun changeTheViews() {
        mTextViewOTPRequired?.visibility = View.GONE
        mBtnUpdate!!.visibility = View.GONE
        mTextViewEnterOTPReceived?.visibility = View.VISIBLE
        mEditTextEnterOTP!!.visibility = View.VISIBLE
        mEditTextEnterOTP?.requestFocus()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        mRelativeLayoutOTPTimer!!.visibility = View.VISIBLE
        mTextViewOTPSentSuccess!!.visibility = View.VISIBLE
        mTextViewOTPResendTimer!!.visibility = View.VISIBLE
        mBtnVerify!!.visibility = View.VISIBLE
    }

    /**
     * Called only from a successful trigger response. A code of exactly 6 characters goes to
     * verifyOTP, and anything else shows "Invalid OTP".
     */
    private fun changeTheViewsForVerifyOTP() {
        mBtnUpdate?.visibility = View.GONE
        mBtnVerify?.visibility = View.VISIBLE
        mBtnVerify?.setOnClickListener {
            val otpCode = mEditTextEnterOTP?.getText()
            if (otpCode != null && otpCode.length == 6) {

                //verify OTP here
                verifyOTP()
            } else {
                DoorUtilities.getInstance().showToast("Invalid OTP", context)
            }
        }
    }

    private fun startTimer() {
        object : CountDownTimer(timerInMillis!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Only whole seconds are shown after "0:", e.g. 44500 ms left shows "Resend in
                // 0:44s" and a 90-second timer starts near "0:89s".
                mTextViewOTPResendTimer!!.text = "Resend in 0:" + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                // The timer is not restarted here, so a resend through the link shows no new
                // countdown.
                changeTheViewsTimerFinished()
            }
        }.start()
    }

    // show this view after timer
    private fun changeTheViewsTimerFinished() {
        mTextViewOTPSentSuccess?.visibility = View.GONE
        mTextViewOTPResendTimer?.visibility = View.GONE
        mTextViewOTPResend?.visibility = View.VISIBLE
        // Tapping the link calls getOTP again, which hides this link at once because the counter
        // is already at least 2.
        mTextViewOTPResend?.setOnClickListener { getOTP() }
    }

    private fun getOTP() {
        // Locks the entered number before the request, so the number that gets verified cannot be
        // edited afterwards.
        setTheListenersNull()
        if (++countMobile >= 2) {
            mTextViewOTPResend?.visibility = View.GONE
        }
        // The number is formatted with "91" and the "+91" is then stripped for the phone
        // parameter, while countryCode comes separately from the picker.
        primaryIVRNumber = DoorUtilities.getInstance().formatPhoneNumber(primaryIVRNumber, "91")
        val apiCallback = object : ApiCallback<OtpFromResponse?> {
            override fun onSuccess(responseModel: OtpFromResponse?) {
                val sts = responseModel?.sts
                val msg = responseModel?.msg
                val data = responseModel?.data
                AppLogger.log("tag", "requestOTP onSuccess -- $sts, $msg , $data")
                // Only sts equal to 1 counts as success. Any other value shows the server's
                // message, and a null response shows a toast with a null message.
                if (responseModel != null && responseModel.sts == 1) {
                    AppLogger.log("tag", "requestOTP onSuccess -- ${responseModel.sts}, ${responseModel.msg} , ${responseModel.data}")

                    changeTheViewsForVerifyOTP()
                } else {
                    DoorUtilities.getInstance().showToast(responseModel?.msg, context)
                }
            }

            // Failures are only logged; the views have already switched to OTP mode, and the
            // resend link becomes the way to retry.
            override fun onError(code: VolleyError) {
                AppLogger.log("tag", "requestOTP onFailure -- ")
            }
        }
        val params = HashMap<String, String?>()
        params["otpType"] = "IVR_CALL"
        params["phone"] = primaryIVRNumber!!.replace("+91", "")
        params["countryCode"] = mCountryCodePicker.getSelectedCountryCode().toString()
        val apiRequest = ApiRequest(
                ApiUrls.BASE_URL + "api/v1/secured/user-otp/trigger",
                params,
                1,
                apiCallback,
                OtpFromResponse::class.java)
        // The progress message is shown while the request runs, hosted by the child fragment
        // manager.
        apiRequest.execute("Please wait...", childFragmentManager)
    }

    private fun verifyOTP() {
        DoorUtilities.getInstance().logEventAsync("Login", "ValidateOTP", HashMap())
        val updateIVRNumberCallback = object : ApiCallback<OtpVerificationResponse?> {
            override fun onSuccess(responseModel: OtpVerificationResponse?) {
                // Only sts equal to 0 is treated as failure; a null response or any other sts
                // updates the number and dismisses the dialog.
                if (responseModel != null && responseModel.sts == 0) {
                    DoorUtilities.getInstance().showToast(responseModel.msg, context)
                } else {
                    if (mobileInterComAct != null) {
                        // Re-reads the edit text as typed rather than the formatted field;
                        // countryCode!! throws if the picker returns null.
                        val primaryIVRNumber = mEditTextEnterPrimaryNumber?.text.toString()
                        val countryCode = mCountryCodePicker.getSelectedCountryCode()
                        mobileInterComAct?.updateIntercomNumber(primaryIVRNumber, countryCode!!)
                    }
                    dismiss()
                }
            }

            override fun onError(code: VolleyError) {}
        }
        val params: MutableMap<String, String?> = HashMap()
        // This strips the same "+91" that `getOTP` strips.
        primaryIVRNumber = primaryIVRNumber?.replace("+91", "")
        params["phone"] = primaryIVRNumber!!
        // The code is sent as typed. Unlike the trigger request, no countryCode parameter is
        // included here.
        params["otp"] = mEditTextEnterOTP?.text.toString()
        params["otpType"] = "IVR_CALL"
        val apiRequest = ApiRequest(
                ApiUrls.BASE_URL + "api/v1/secured/user-otp/validate",
                params,
                1,
                updateIVRNumberCallback,
                OtpVerificationResponse::class.java)
        apiRequest.execute("Verifying otp...", childFragmentManager)
    }

    private fun setTheListenersNull() {
        // A null key listener stops the field from accepting keyboard input, and the clear button
        // loses its click handler.
        mEditTextEnterPrimaryNumber?.keyListener = null
        mImageButtonCrossNumber?.setOnClickListener(null)
    }

    /**
     * This is used for initialize views and local global variable which is used on this page
     *
     * @param view MainView
     */
    private fun initViews(view: View) {

        // get society id from bundle
        apartment = DoorUtilities.getInstance().selectedApartment
        apartmentId = arguments?.getString("ApartmentId")
        societyId = arguments?.getString("society_id")
        mEditTextEnterPrimaryNumber = view.findViewById(R.id.edittext_enter_mobile_intercom_number)
        mImageButtonCloseDialog = view.findViewById(R.id.imagebutton_close_dialog)
        mImageButtonCrossNumber = view.findViewById(R.id.imagebutton_cross_number)
        mLinearLayoutOTPVerification = view.findViewById(R.id.linearlayout_otp_verificaiton)
        mTextViewOTPRequired = view.findViewById(R.id.textview_otp_required)
        mTextViewEnterOTPReceived = view.findViewById(R.id.textview_enter_otp_received)
        mEditTextEnterOTP = view.findViewById(R.id.edittext_enter_otp_received)
        mRelativeLayoutOTPTimer = view.findViewById(R.id.rlt_resend_otp)
        mTextViewOTPSentSuccess = view.findViewById(R.id.textview_otp_sent_success)
        mTextViewOTPResendTimer = view.findViewById(R.id.textview_otp_resend_timer)
        mTextViewOTPResend = view.findViewById(R.id.textview_otp_resend)
        mBtnCancel = view.findViewById(R.id.btn_update_cancel)
        mBtnUpdate = view.findViewById(R.id.btn_update_intercom)
        mBtnVerify = view.findViewById(R.id.btn_verify_otp)
        // Assigned only here; getOTP and verifyOTP read this lateinit property, so they fail if
        // they run before initViews.
        mCountryCodePicker = view.findViewById(R.id.countryCodePicker)
        // Lock the picker to the selected society's default country code
        if (DoorUtilities.getInstance().selectedResidentApartment != null) {
            // Without a selected resident apartment the picker keeps its layout default and stays
            // clickable.
            val defaultCountryCode = DoorUtilities.getInstance().selectedResidentApartment.society.defaultCountryCode
            mCountryCodePicker.setCountryForPhoneCode(defaultCountryCode.toInt())
            mCountryCodePicker.setCcpClickable(false)
        }
        // Initial focus goes to the number field, which changeTheViews later moves to the OTP
        // field.
        mEditTextEnterPrimaryNumber?.requestFocus()
    }
}
