/*
 * Shows a bottom sheet with new and confirm password fields. Send validates them locally and posts
 * them to ApiUrls.RESET_PASSWORD through ApiRequest. The server reply decides whether a toast is
 * shown and the sheet dismissed. The close icon only dismisses.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.models.Response
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import ClickListeners.ApiCallback
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.DoorUtilities

class ResetPasswordSheetFragment : BottomSheetDialogFragment() {

    private val TAG = ResetPasswordSheetFragment::class.java.name
    private var emailStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is set before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.NoTitleDialog);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_reset_pwd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailStr = arguments?.getString("emailStr").toString()
        initListeners(view)
    }

    /**
     * Views are looked up from the inflated layout; the safe calls skip wiring any button the
     * layout lacks.
     */
    private fun initListeners(view: View) {
        val btnSend = view.findViewById<Button>(R.id.btnReset)
        val iVClose = view.findViewById<ImageView>(R.id.iVClose)

        btnSend?.setOnClickListener {
            resetPwd(view)
        }
        iVClose?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Checks run in a fixed order: empty new password, empty confirmation, trimmed length under 4,
     * then mismatch. The first failure shows a toast and returns before any request is made. For
     * example, "  abc  " trims to "abc", is 3 long, and is rejected.
     */
    private fun resetPwd(view: View) {
        try {
            val etPassword = view.findViewById<TextInputEditText>(R.id.etPassword)
            val etConfirmPassword = view.findViewById<TextInputEditText>(R.id.etConfirmPassword)

            // These trimmed values are what gets sent, while the emptiness and match checks read
            // the raw field text.
            val edtNewPassword = etPassword.text.toString().trim()
            val edtConfirmPassword = etConfirmPassword.text.toString().trim()

            if (TextUtils.isEmpty(etPassword.text.toString())) {
                DoorUtilities.getInstance().showToast("Please enter a new password", activity)
                return
            } else if (TextUtils.isEmpty(etConfirmPassword.text.toString())) {
                DoorUtilities.getInstance()
                    .showToast("Please confirm the new password", activity)
                return
            } else if (edtNewPassword.length < 4) {
                DoorUtilities.getInstance()
                    .showToast("Password should be atleast 4 characters", activity)
                return
            } else if (etPassword.text.toString() != etConfirmPassword.text.toString()) {
                DoorUtilities.getInstance().showToast("Password does not match", activity)
                return
            }

            // sts 1 shows the server message, or a default text when it is null or empty, and
            // dismisses. sts 0 with a message shows it and leaves the sheet open for another try.
            // Any other reply does nothing visible.
            val apiCallback: ApiCallback<Response> = object : ApiCallback<Response> {
                override fun onSuccess(response: Response) {
                    if (response.sts == 1) {
                        if (response.msg != null && response.msg.isNotEmpty()) {
                            DoorUtilities.getInstance()
                                .showDedupedToast(response.msg, activity)
                        } else {
                            DoorUtilities.getInstance()
                                .showDedupedToast("Password changed successfully", activity)
                        }
                        dismiss()
                    } else if (response.sts == 0
                        && !TextUtils.isEmpty(response.msg)
                    ) {
                        DoorUtilities.getInstance().showToast(response.msg, activity)
                    }
                }

                // Network errors are only logged; the sheet stays open with the fields intact.
                override fun onError(err: VolleyError) {
                    AppLogger.e(err)
                }
            }
            // Both fields go to the server under password1 and password2.
            val urlParams = HashMap<String?, String?>()
            urlParams["password1"] = edtNewPassword
            urlParams["password2"] = edtConfirmPassword

            val url = ApiUrls.RESET_PASSWORD
            AppLogger.d(HomeActivity.logTag, "validateOtp url: $url")
            // Only the parameter names are logged, the values are passwords
            AppLogger.d(HomeActivity.logTag, "validateOtp params: ${urlParams.keys}")
            // execute shows the progress text through the fragment manager while the call runs.
            ApiRequest(
                url, urlParams, 1,
                apiCallback, Response::class.java
            )
                .execute("Please wait...", fragmentManager)
        } catch (e: java.lang.Exception) {
            // Any exception during lookup or validation is logged and the sheet stays as it was.
            AppLogger.e(e)
        }
    }
}
