/*
 * Runs a dialog that adds a second intercom (IVR) number, either a mobile number verified by an
 * OTP sent by text or a landline number verified by an OTP delivered on a call. Pressing the
 * Update button checks the typed number's length and digit pattern. It then checks the number
 * against the apartment's existing intercom number, requests an OTP, shows the OTP field and
 * starts a resend countdown. It also freezes the number input so the number cannot change. Verify
 * sends the OTP for validation, and on success hands the number to the host MobileIntercomActivity
 * before dismissing. The shared fields RADIO_TAG and secondIVRNumber carry the chosen mode and
 * number from the Update handlers through the OTP request, timer, resend and verify steps.
 */
package com.app.nobrokerhood.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.MobileIntercomActivity
import com.app.nobrokerhood.models.Apartment
import com.app.nobrokerhood.models.OtpFromResponse
import com.app.nobrokerhood.models.OtpVerificationResponse
import com.app.nobrokerhood.models.Response
import com.hbb20.CountryCodePicker

import ClickListeners.ApiCallback
import app.util2.AppLogger
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppUtils
import app.util2.DoorUtilities
import prefs.PreferenceStore

class FragmentDialogueAddSecondaryIVR : SuperDialogFragment() {

    /**
     * Compared against the checked radio button's visible text, so it must match the landline
     * button's label exactly or every selection is treated as mobile.
     */
    private val LAND_PHONE = "LandLine"
    /**
     * Sent as otpType by the call trigger and the landline validate request; the mobile paths send
     * the same text as a literal.
     */
    private val OTP_TYPE = "IVR_CALL"
    private var mBtnCancel: Button? = null
    private var mBtnUpdate: Button? = null
    private var mBtnVerify: Button? = null
    private var mEditTextEnterIVRNumber: EditText? = null
    private var mEditTextEnterOTP: EditText? = null
    private var mImageButtonCloseDialog: ImageButton? = null
    private var mImageButtonCrossSecondaryNumber: ImageButton? = null
    private var mRadioButtonLand: RadioButton? = null
    private var mRadioButtonMobile: RadioButton? = null
    private var mRadioGroup: RadioGroup? = null
    private var mRelativeLayoutOTPTimer: RelativeLayout? = null
    private var mTextViewEnterOTPReceived: TextView? = null
    private var mTextViewOTPRequired: TextView? = null
    private var mTextViewOTPResendTimer: TextView? = null
    private var mTextViewOTPSentSuccess: TextView? = null
    private var mTextViewResendOTP: TextView? = null
    /**
     * Assigned in initViews; reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCountryCodePicker: CountryCodePicker

    /**
     * Either "MobileIVR" or "LandIVR"; it picks the OTP label text, the resend route and the
     * verify branch, and starts as mobile to match the Update listener set in onViewCreated.
     */
    private var RADIO_TAG = "MobileIVR"
    private var mobileInterComAct: MobileIntercomActivity? = null
    /**
     * Null until initViews runs; startTimer unwraps it with !!, so the timer must not start
     * earlier.
     */
    private var timerInMillis //Duration of the OTP resend timer, read from preferences
            : Long? = null
    /**
     * Becomes true only after a validate response with sts 1; close and cancel pass its current
     * value to the activity.
     */
    private var isSecondIVRAdded:Boolean = false

    /**
     * Overwritten from the text field on every Update click, even when validation then fails, so
     * any Update click makes close and cancel report to the activity.
     */
    private var secondIVRNumber: String? = null
    /**
     * Both counters start at 1, so the first OTP request already raises one to 2 and hides the
     * resend link; the link therefore stays hidden after every request.
     */
    private var countLand = 1
    private var countMobile = 1

    /**
     * Swaps the entry stage for the OTP stage: Update and the "OTP required" hint go away, and the
     * timer row, OTP label, OTP field and Verify button appear.
     */
    private fun changeTheViewsForGetOTP(TAG: String) {
        val OTPReceivedString = if (TAG == "LandIVR") "Enter OTP Received on Call" else "Enter OTP Received"
        mTextViewEnterOTPReceived?.text = OTPReceivedString
        mBtnUpdate!!.visibility = View.GONE
        mTextViewOTPRequired?.visibility = View.GONE
        mRelativeLayoutOTPTimer!!.visibility = View.VISIBLE
        mTextViewEnterOTPReceived?.visibility = View.VISIBLE
        mEditTextEnterOTP!!.visibility = View.VISIBLE
        mBtnVerify!!.visibility = View.VISIBLE
        mEditTextEnterOTP?.requestFocus()
    }

    /**
     * The 14-digit input cap equals the upper bound checked in isLandNumberValid.
     */
    private fun changeTheViewsForLand1() {
        maxInputDigits(14)
        mRadioButtonLand?.setTextColor(Color.BLACK)
        mRadioButtonMobile?.setTextColor(Color.GRAY)
        mEditTextEnterIVRNumber!!.hint = "Enter Landline Number"
        mTextViewOTPRequired?.text = "OTP will be shared via call"
    }

    /**
     * The 10-digit input cap equals the exact length isMobileNumberValid requires.
     */
    private fun changeTheViewsForMobile1() {
        maxInputDigits(10)
        mRadioButtonLand?.setTextColor(Color.GRAY)
        mRadioButtonMobile?.setTextColor(Color.BLACK)
        mEditTextEnterIVRNumber!!.hint = "Enter Mobile Number"
        mTextViewOTPRequired?.text = "OTP required to verify"
    }

    /**
     * The Verify click listener is attached only here, so verifyOTP is reachable only after
     * getCallOTP or getTextOTP has run.
     */
    private fun changeTheViewsForVerifyOTP() {
        mBtnUpdate?.visibility = View.GONE
        mBtnVerify?.visibility = View.VISIBLE
        mBtnVerify?.setOnClickListener { verifyOTP() }
    }

    /**
     * Runs when the countdown ends; TAG is the mode at that moment and decides whether resend
     * triggers a call OTP or a text OTP.
     */
    private fun changeTheViewsTimerFinished(TAG: String) {
        mTextViewOTPSentSuccess?.visibility = View.GONE
        mTextViewOTPResendTimer?.visibility = View.GONE
        mTextViewResendOTP?.visibility = View.VISIBLE
        mTextViewResendOTP?.setOnClickListener {
            if (TAG == "LandIVR") {
                getCallOTP()
            } else {
                getTextOTP()
            }
        }
    }

    /**
     * Needs at least 10 characters, which isLandNumberValid guarantees first; it rejects a number
     * whose first ten characters are one repeated digit, e.g. "22222222221234".
     */
    private fun checkLandLineNumberForSomeTestCases(landNumber: String): Boolean {
        val addPhone = landNumber.subSequence(0, 10)
        return addPhone != "0000000000" && addPhone != "1111111111" &&
                addPhone != "2222222222" && addPhone != "3333333333"
                && addPhone != "4444444444" && addPhone != "5555555555" && addPhone != "6666666666"
                && addPhone != "7777777777" && addPhone != "8888888888" && addPhone != "9999999999"
    }

    /**
     * A number passes only if it starts with 6–9 and is not one of the four repeated-digit
     * numbers, e.g. "5123456789" fails on its first digit and "8888888888" fails as a listed
     * number. Indexing [0] throws on an empty string, but callers check the length first.
     */
    private fun checkMobileNumberForSomeTestCases(mobileNumber: String): Boolean {
        var isValidNumber = true
        if (mobileNumber == "6666666666" || mobileNumber == "7777777777" || mobileNumber == "8888888888"
            || mobileNumber == "9999999999" || mobileNumber[0] == '0'
            || mobileNumber[0] == '1' || mobileNumber[0] == '2' || mobileNumber[0] == '3'
            || mobileNumber[0] == '4' || mobileNumber[0] == '5'
        ) {
            isValidNumber = false
        }
        return isValidNumber
    }

    /**
     * Locks the radio buttons and the number field and shows Verify before the request goes out,
     * so the number sent cannot be edited afterwards.
     */
    private fun getCallOTP() {
        setRadioButtonsDisable()
        setTheListenersNull()
        changeTheViewsForVerifyOTP()
        countLand++
        if (countLand >= 2) {
            mTextViewResendOTP?.visibility = View.GONE
        }

        val callback = object : ApiCallback<Response> {
            override fun onError(error: VolleyError) {
                AppLogger.error("IVR_OTP", error.localizedMessage)
            }

            override fun onSuccess(object1: Response?) {
                AppLogger.debug("IVR_OTP", "requestOTP onSuccess -- ${object1?.sts}, ${object1?.msg} , ${object1?.msg}")

                // Only sts == 1 counts as success; any other status, or a null body, shows the
                // server message as a toast.
                if (object1 != null && object1.sts == 1) {
                    AppLogger.debug("IVR_OTP", "requestOTP onSuccess -- ${object1.sts}, ${object1.msg} , ${object1.msg}")


                } else {
                    DoorUtilities.getInstance().showToast(object1?.msg ?: null, context)
                }
            }
        }
        // The number goes in the query string as typed, with no country code. A missing apartment
        // or society argument is rendered by the string template as the text "null".
        val url = ApiUrls.BASE_URL + "api/v1/secured/user-otp/call/trigger?phone=$secondIVRNumber&otpType=$OTP_TYPE&apartmentId=$apartmentId&societyId=" + societyId
        ApiRequest(url, null, Request.Method.POST, callback, Response::class.java)
                .execute("Please wait...", childFragmentManager)
    }

    /**
     * Accepts any length from 10 to 14 inclusive, e.g. 9 characters fails and 14 passes; the
     * characters themselves are not checked here.
     */
    private fun isLandNumberValid(number: String): Boolean {
        AppLogger.debug("tag", "number id $number")

        return when {
            number.length < 10 -> false
            number.length > 14 -> false
            else -> true
        }
    }

    /**
     * Only the length is tested; the digit rules live in checkMobileNumberForSomeTestCases.
     */
    private fun isMobileNumberValid(number: String): Boolean {
        AppLogger.debug("tag", "number id $number")
        return number.length == 10
    }

    /**
     * Taken from the selected apartment in initViews and used only by the duplicate-number check.
     */
    private var apartment: Apartment? = null
    private var apartmentId: String? = null

    private var societyId: String? = null
    /**
     * Mirrors getCallOTP but sends a JSON body with the country code from the picker instead of
     * query parameters.
     */
    private fun getTextOTP() {
        setRadioButtonsDisable()
        changeTheViewsForVerifyOTP()
        setTheListenersNull()
        countMobile++
        if (countMobile >= 2) {
            mTextViewResendOTP?.visibility = View.GONE
        }
        // Whatever formatPhoneNumber returns is stored back into secondIVRNumber, so later steps
        // and the activity see the formatted form.
        secondIVRNumber = DoorUtilities.getInstance().formatPhoneNumber(secondIVRNumber, "91")

        val map = HashMap<String?, Any?>()
        map["otpType"] = "IVR_CALL"
        // Any "+91" text is removed for the phone field only; secondIVRNumber itself keeps the
        // formatted value until verifyOTP strips it.
        map["phone"] = secondIVRNumber!!.replace("+91", "", false)
        map["countryCode"] = mCountryCodePicker.selectedCountryCode.toString()
        val callback = object : ApiCallback<OtpFromResponse?> {
            override fun onError(error: VolleyError) {
                AppLogger.debug("tag", "requestOTP onFailure -- ")
            }

            override fun onSuccess(object1: OtpFromResponse?) {
                AppLogger.debug("tag", "requestOTP onSuccess -- ${object1?.sts}, ${object1?.msg} , ${object1?.data}")


                if(object1!=null&&object1.sts == 1){
                    AppLogger.debug("tag", "requestOTP onSuccess -- ${object1.sts}, ${object1.msg} , ${object1.data}")


                }else{
                    DoorUtilities.getInstance().showToast(object1?.msg ?: null, context)
                }
            }
        }
        val apiRequest = ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/user-otp/trigger",
                map, Request.Method.POST, callback, OtpFromResponse::class.java)
        apiRequest.execute("Please wait...", childFragmentManager)
    }

    /**
     * Reads the apartment, the timer length and the fragment arguments before binding views, then
     * locks the country picker to the society's default code.
     */
    private fun initViews(view: View) {
        apartment=DoorUtilities.getInstance().selectedApartment
        // The preference is in seconds with a default of 60, so the default timer is 60 × 1000 =
        // 60000 ms.
        timerInMillis = (PreferenceStore.getInstance().getInt(context, "opt_timer_Key", 60) * 1000).toLong()
        apartmentId=arguments?.getString("ApartmentId")
        societyId=arguments?.getString("society_id")
        mRadioGroup = view.findViewById(R.id.radioPrimaryIVR)
        mEditTextEnterIVRNumber = view.findViewById(R.id.editEnterIVRNumber)
        mImageButtonCloseDialog = view.findViewById(R.id.imageCloseDialog)
        mImageButtonCrossSecondaryNumber = view.findViewById(R.id.imageDeleteSecondaryNumber)
        mTextViewOTPRequired = view.findViewById(R.id.textOTPRequired)
        mTextViewEnterOTPReceived = view.findViewById(R.id.textEnterOTPReceived)
        mEditTextEnterOTP = view.findViewById(R.id.editEnterOTP)
        mRelativeLayoutOTPTimer = view.findViewById(R.id.relativeOTPCounter)
        mTextViewOTPSentSuccess = view.findViewById(R.id.textOTPSentSuccess)
        mTextViewOTPResendTimer = view.findViewById(R.id.textOTPTimer)
        mTextViewResendOTP = view.findViewById(R.id.textResendOTP)
        mRadioButtonMobile = view.findViewById(R.id.radioButtonMobile)
        mRadioButtonLand = view.findViewById(R.id.radioButtonLand)
        mBtnCancel = view.findViewById(R.id.buttonCancelCall)
        mBtnUpdate = view.findViewById(R.id.buttonUpdate)
        mBtnVerify = view.findViewById(R.id.buttonVerify)
        mCountryCodePicker = view.findViewById(R.id.countryCodePicker)
        mEditTextEnterIVRNumber?.requestFocus()
        val countryCode: String = DoorUtilities.getInstance().selectedResidentApartment.society.defaultCountryCode
        // toInt throws NumberFormatException if the society's default country code is not a plain
        // number.
        mCountryCodePicker.setCountryForPhoneCode(countryCode.toInt())
        mCountryCodePicker.setCcpClickable(false)
    }

    // True when the number differs from the apartment's existing intercom number
    private fun isIVRExistedBefore(phoneNumber: String): Boolean {
        // With no apartment or no intercom number stored on it, the result is false, so the
        // callers show the "already saved" toast.
        return apartment != null && apartment?.intercom != null && !apartment?.intercom.equals(phoneNumber)
    }

    /**
     * Replaces every filter on the number field with a single length cap; earlier filters are
     * dropped.
     */
    private fun maxInputDigits(digits: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(digits)
        mEditTextEnterIVRNumber?.filters = filterArray
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nullable cast still throws ClassCastException if the host is any other activity, so
        // this dialog must be shown from MobileIntercomActivity.
        mobileInterComAct = context as MobileIntercomActivity?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only tapping outside is blocked; the back key can still cancel the dialog without
        // notifying the activity.
        dialog?.setCanceledOnTouchOutside(false)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_secondary_ivr_layout, container, false)
    }

    /**
     * Forces full width with wrapped height after the window exists; a dialog without a window
     * would throw at the !! unwrap.
     */
    override fun onStart() {
        super.onStart()
        //To show the Dialog in certain height ,by default it occupies whole screen
        dialog?.let { it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }

    /**
     * Binds views first, then wires the close, cancel, text-watch, clear, Update and mode-switch
     * handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Initiating the views
        initViews(view)

        // Close and cancel behave alike: the activity hears about the number only once Update has
        // set it, and receives the current added flag with the picker's code.
        mImageButtonCloseDialog?.setOnClickListener {
            if(secondIVRNumber!=null) {
                mobileInterComAct?.onSecondIVRUpdated(isSecondIVRAdded,  secondIVRNumber!!, mCountryCodePicker.selectedCountryCode!!, RADIO_TAG)
            }
            dismiss()
        }
        mBtnCancel?.setOnClickListener {
            if(secondIVRNumber!=null) {
                mobileInterComAct?.onSecondIVRUpdated(isSecondIVRAdded,  secondIVRNumber!!, mCountryCodePicker.selectedCountryCode!!, RADIO_TAG)
            }
            dismiss()
        }
        mEditTextEnterIVRNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // An empty field hides the clear button and greys the Update button; any text shows
            // both as active, without validating.
            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable)) {
                    mImageButtonCrossSecondaryNumber!!.visibility = View.GONE
                    mBtnUpdate?.setBackgroundResource(R.drawable.button_get_otp_inactive)
                } else {
                    mImageButtonCrossSecondaryNumber!!.visibility = View.VISIBLE
                    mBtnUpdate?.setBackgroundResource(R.drawable.button_get_otp)
                }
            }
        })
        // Becomes inert after an OTP request, because setTheListenersNull removes this listener.
        mImageButtonCrossSecondaryNumber?.setOnClickListener { mEditTextEnterIVRNumber?.setText("") }

        /*
          When MobileNumber is selected*/
        mBtnUpdate?.setOnClickListener {
            // This default handler covers the mobile mode selected at start; a radio change
            // replaces it.
            secondIVRNumber = mEditTextEnterIVRNumber!!.text.toString()
            if (TextUtils.isEmpty(secondIVRNumber)) {
                DoorUtilities.getInstance().showToast("Enter the IVR number", context)
            } else {
                if (isMobileNumberValid(secondIVRNumber!!)) {
                    // Checks run in order: non-empty, length, differs from the existing intercom
                    // number, then digit pattern. Only the digit-pattern failure closes the
                    // dialog.
                    if(isIVRExistedBefore(secondIVRNumber!!)) {
                        if (checkMobileNumberForSomeTestCases(secondIVRNumber!!)) {
                            RADIO_TAG = "MobileIVR"
                            // The request is sent before the views switch and the countdown
                            // starts, so the OTP field appears while the request is in flight.
                            getTextOTP()
                            changeTheViewsForGetOTP(RADIO_TAG)
                            mEditTextEnterOTP?.requestFocus()
                            startTimer()
                        } else {
                            DoorUtilities.getInstance().showToast("Invalid number", context)
                            // Dismissing here skips the activity callback even if earlier Update
                            // clicks set secondIVRNumber.
                            dismiss()
                        }
                    }else{
                        DoorUtilities.getInstance().showToast("This IVR number is already saved", context)
                    }
                } else {
                    DoorUtilities.getInstance().showToast("Invalid number", context)
                }
            }
        }

        //*Switching between LandLine and MobileNumber*//

        mRadioGroup?.setOnCheckedChangeListener { radioGroup, id ->
            val select = radioGroup.findViewById<RadioButton>(id)
            // Clearing the text on every switch stops a number typed for one mode from being
            // submitted under the other mode's rules.
            mEditTextEnterIVRNumber?.setText("")
            if (select.text == LAND_PHONE) {
                RADIO_TAG = "LandIVR"
                changeTheViewsForLand1()
                // Each switch replaces the Update listener with the handler for the new mode; the
                // landline handler uses the call OTP.
                mBtnUpdate!!.setOnClickListener {
                    secondIVRNumber = mEditTextEnterIVRNumber!!.text.toString()
                    if (TextUtils.isEmpty(secondIVRNumber)) {
                        DoorUtilities.getInstance().showToast("Enter the IVR number", context)
                    } else {
                        if (isLandNumberValid(secondIVRNumber!!)) {
                            if(isIVRExistedBefore(secondIVRNumber!!)) {
                                // A landline that fails the repeated-digit check closes the dialog
                                // like the mobile path.
                                if (checkLandLineNumberForSomeTestCases(secondIVRNumber!!)) {
                                    getCallOTP()
                                    changeTheViewsForGetOTP(RADIO_TAG)
                                    startTimer()
                                } else {
                                    DoorUtilities.getInstance().showToast("Invalid number", context)
                                    dismiss()
                                }
                            }else{
                                DoorUtilities.getInstance().showToast("This IVR number is already saved", context)
                            }
                        } else {
                            DoorUtilities.getInstance().showToast("Invalid number", context)
                        }
                    }
                }
            } else {
                RADIO_TAG = "MobileIVR"
                changeTheViewsForMobile1()
                mBtnUpdate!!.setOnClickListener {
                    secondIVRNumber = mEditTextEnterIVRNumber!!.text.toString()
                    if (TextUtils.isEmpty(secondIVRNumber)) {
                        DoorUtilities.getInstance().showToast("Enter the IVR number", context)
                    } else {
                        if (isMobileNumberValid(secondIVRNumber!!)) {
                            if(isIVRExistedBefore(secondIVRNumber!!)) {
                                if (checkMobileNumberForSomeTestCases(secondIVRNumber!!)) {
                                    getTextOTP()
                                    changeTheViewsForGetOTP(RADIO_TAG)
                                    mEditTextEnterOTP?.requestFocus()
                                    startTimer()
                                } else {
                                    DoorUtilities.getInstance().showToast("Invalid number", context)
                                    dismiss()
                                }
                            }else{
                                DoorUtilities.getInstance().showToast("This IVR number is already saved", context)
                            }
                        } else {
                            DoorUtilities.getInstance().showToast("Invalid number", context)
                        }
                    }
                }
            }
        }
    }


    /**
     * Keeps the mode fixed once an OTP was requested, so RADIO_TAG stays consistent with the
     * request that was sent.
     */
    private fun setRadioButtonsDisable() {
        mRadioButtonMobile?.isEnabled = false
        mRadioButtonLand?.isEnabled = false
    }

    /**
     * Clearing the key listener stops keyboard input to the number field, and the clear button no
     * longer resets it.
     */
    private fun setTheListenersNull() {
        mEditTextEnterIVRNumber?.keyListener = null
        mImageButtonCrossSecondaryNumber?.setOnClickListener(null)
    }

    /**
     * Ticks once a second; e.g. 45000 ms left shows "Resend in 0:45s". A resend does not start a
     * new countdown.
     */
    private fun startTimer() {
        object : CountDownTimer(timerInMillis!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTextViewOTPResendTimer!!.text = "Resend in 0:" + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                // RADIO_TAG is read when the timer finishes, which is fixed by then because the
                // radio buttons are disabled.
                changeTheViewsTimerFinished(RADIO_TAG)
            }
        }.start()
    }


    /**
     * Both branches post the typed OTP to the same validate endpoint; they differ in how the
     * number is stripped and what code is passed to the activity.
     */
    private fun verifyOTP() {
        if (RADIO_TAG == "MobileIVR") {
            DoorUtilities.getInstance().logEventAsync("Login", "ValidateOTP", HashMap())
            val callback = object : ApiCallback<OtpVerificationResponse?> {
                override fun onError(error: VolleyError) {}
                override fun onSuccess(object1: OtpVerificationResponse?) {
                    if (object1 != null && object1.sts == 1) {
                        isSecondIVRAdded = true
                        // The first argument is the fragment's isAdded state, and the country code
                        // comes from the picker.
                        mobileInterComAct?.onSecondIVRUpdated(isAdded,secondIVRNumber!!,mCountryCodePicker.selectedCountryCode!!, RADIO_TAG)
                        dismiss()
                    } else {
                        DoorUtilities.getInstance().showToast(object1?.msg ?: null, context)
                        AppLogger.debug("OTP_VERIFICATION", "0")

                    }
                }
            }
            val map = HashMap<String, String?>()
            // The "+91" removed here is the same text removed in getTextOTP. The result is
            // written back to secondIVRNumber, so the activity receives the stripped number. A
            // null number still throws at the map assignment below.
            val sendingNumber = if(secondIVRNumber!=null) secondIVRNumber!!.replace("+91", "", false) else null
            secondIVRNumber = sendingNumber
            map["phone"] = sendingNumber!!
            map["otp"] = mEditTextEnterOTP?.text.toString()
            map["otpType"] = "IVR_CALL"
            val apiRequest = ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/user-otp/validate", map, Request.Method.POST, callback, OtpVerificationResponse::class.java)
            apiRequest.execute("Verifying otp...", childFragmentManager)
        } else {
            // On a failed call only a log line is written; the dialog stays open for another
            // attempt.
            val callback = object : ApiCallback<OtpVerificationResponse> {
                override fun onError(error: VolleyError) {
                    AppLogger.debug("OTP_VERIFICATION", "Failure Land OTP Verification")
                }

                override fun onSuccess(response: OtpVerificationResponse?) {
                    AppLogger.debug("OTP_VERIFICATION", "Success Land OTP Verification")
                    if (response != null && response.sts == 1) {
                        AppLogger.debug("OTP_VERIFICATION", "Success Land OTP Verification")
                        isSecondIVRAdded = true
                        // The landline branch passes the fixed text "LANDLINE" where the mobile
                        // branch passes the picker's country code.
                        mobileInterComAct?.onSecondIVRUpdated(isAdded, secondIVRNumber!!,"LANDLINE", RADIO_TAG)
                        dismiss()


                    } else {
                        DoorUtilities.getInstance().showToast(response?.msg ?: null, context)
                        AppLogger.debug("OTP_VERIFICATION", "0")
                    }
                }
            }

            val map: MutableMap<String, String?> = HashMap()
            // This branch removes "+91 " with a trailing space and does not write the result back,
            // so the activity gets secondIVRNumber as typed.
            val sendingNumber = if(secondIVRNumber!=null) secondIVRNumber!!.replace("+91 ", "", false) else null
            map["phone"] = sendingNumber
            map["otp"] = mEditTextEnterOTP?.text.toString()
            map["otpType"] = OTP_TYPE
            val apiRequest = ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/user-otp/validate"
                    , map, Request.Method.POST, callback, OtpVerificationResponse::class.java)
            apiRequest.execute("Verifying otp...", childFragmentManager)
        }
    }

}
