/*
 * Shows a dialog that asks for one or two old AB codes, checks them, and then passes them to the
 * caller. newInstance packs the message, the dual-source flag, the required length and the payment
 * flag into arguments, and onCreate reads them back. onViewCreated uses these values to cap input
 * length and to hide the DG field, the message or the skip button. Callers register results
 * through setOnSkip and setOnSubmit. Verify calls onSubmit only after every check passes, and skip
 * dismisses before calling onSkip.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.nobrokerhood.R
import app.util2.AppUtils
import app.util2.DoorUtilities

class VerifyOldAbCodeFragment : DialogFragment() {

    private lateinit var dgAbCodeEditText: EditText
    private lateinit var abCodeEditText: EditText
    private lateinit var dgAbCodeContainer: View
    private lateinit var verifyAbCodeButton: Button
    private lateinit var oldAbCodeMessageTextView: TextView
    private lateinit var skipVerificationButton: Button

    private var message: String? = null
    private var dualSource: Boolean = false
    private var paymentAbCode: Boolean = false
    private var onSkip: (() -> Unit)? = null
    private var onSubmit: ((String, String) -> Unit)? = null
    /**
     * Used both as the maximum input length and as the exact length the code must have; stays 20
     * when no argument supplies it.
     */
    private var abCodeLength = 20

    companion object {

        fun newInstance(
            message: String?,
            dualSource: Boolean,
            abCodeLength: Int,
            paymentAbCode: Boolean = false
        ): VerifyOldAbCodeFragment {
            // These keys must match the ones read in onCreate; the arguments bundle survives
            // fragment re-creation, unlike plain fields.
            val bundle = Bundle().apply {
                putString("android.extras.msg", message)
                putBoolean("android.extra.dual.source", dualSource)
                putInt("ab_code_length", abCodeLength)
                putBoolean("payment_ab_code", paymentAbCode)
            }
            return VerifyOldAbCodeFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With null arguments every field keeps its declared default, so abCodeLength stays 20 and
        // both flags stay false.
        arguments?.let {
            message = it.getString("android.extras.msg")
            dualSource = it.getBoolean("android.extra.dual.source", false)
            abCodeLength = it.getInt("ab_code_length", 20)
            paymentAbCode = it.getBoolean("payment_ab_code", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_verify_old_ab_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dgAbCodeContainer = view.findViewById(R.id.ll_dg_ab_code_container)
        dgAbCodeEditText = view.findViewById(R.id.dg_ab_code_edit_text)
        abCodeEditText = view.findViewById(R.id.ab_code_edit_text)
        verifyAbCodeButton = view.findViewById(R.id.verify_old_ab_code_button)
        oldAbCodeMessageTextView = view.findViewById(R.id.ab_code_message_text_view)
        skipVerificationButton = view.findViewById(R.id.skip_verify_old_ab_code_button)

        // LengthFilter stops typing past abCodeLength, so the later length checks in onVerifyClick
        // can only reject codes that are too short.
        dgAbCodeEditText.filters = arrayOf(InputFilter.LengthFilter(abCodeLength))
        abCodeEditText.filters = arrayOf(InputFilter.LengthFilter(abCodeLength))

        // When not dual source, onVerifyClick also skips the DG checks, and onSubmit still
        // receives the hidden field's text.
        if (!dualSource) {
            dgAbCodeContainer.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(message)) {
            oldAbCodeMessageTextView.text = message
        } else {
            oldAbCodeMessageTextView.visibility = View.GONE
        }

        skipVerificationButton.setOnClickListener(::onSkipClick)
        verifyAbCodeButton.setOnClickListener(::onVerifyClick)
        view.findViewById<View>(R.id.iv_close_old_ab_code).setOnClickListener(::onCloseClick)

        // For payment codes, only close and verify remain available.
        if (paymentAbCode) {
            skipVerificationButton.visibility = View.GONE
        }
    }

    /**
     * The dialog closes first, then onSkip runs; with no callback set, only the dismiss happens.
     */
    private fun onSkipClick(view: View) {
        dismiss()
        onSkip?.invoke()
    }

    /**
     * Checks run in order and stop at the first failure with a toast. For example, with
     * abCodeLength 12 and an 8-character code, the user sees "Please enter 12-digit old AB Code".
     * The dialog is not dismissed here; what follows is left to onSubmit.
     */
    private fun onVerifyClick(view: View) {
        val abCode = abCodeEditText.text.toString()
        val dgAbCode = dgAbCodeEditText.text.toString()

        if (abCode.isEmpty()) {
            showMessage("Please enter old AB Code")
            return
        }

        if (abCode.length != abCodeLength) {
            showMessage("Please enter $abCodeLength-digit old AB Code")
            return
        }

        if (dualSource) {
            if (dgAbCode.isEmpty()) {
                showMessage("Please enter old DG AB Code")
                return
            }

            if (dgAbCode.length != abCodeLength) {
                showMessage("Please enter ${abCodeLength}-digit old DG AB Code")
                return
            }
        }

        // The AB code is passed first and the DG code second; both are read fresh from the fields.
        onSubmit?.invoke(
            abCodeEditText.text.toString(),
            dgAbCodeEditText.text.toString()
        )
    }

    private fun showMessage(text: String) {
        DoorUtilities.getInstance().showToast(text, activity);
    }

    /**
     * Closing dismisses without calling onSkip or onSubmit.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Callbacks live in plain fields rather than in arguments, so they must be set again on a
     * re-created fragment.
     */
    fun setOnSkip(callback: (() -> Unit)?) {
        onSkip = callback
    }

    fun setOnSubmit(callback: ((String, String) -> Unit)?) {
        onSubmit = callback
    }
}
