/*
 * A bottom sheet where the user types a club payment amount or fills it with a preset button. When
 * the amount is a positive number, the sheet closes, stores the amount on the club maintenance
 * screen held by the same fragment manager, and opens a PaymentModeBottomSheet wired to that
 * screen's payment listener.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util2.AppLogger
import com.app.nobrokerhood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ClubPayNowDialog /**
 * Default Constructor
 */
    : BottomSheetDialogFragment(), View.OnClickListener {
    private var rootView: View? = null
    private val logTag = "ClubPayNowDialog"

    private var closeButton: ImageView? = null
    private var option2000Button: TextView? = null
    private var option5000Button: TextView? = null
    private var option10000Button: TextView? = null
    private var processPaymentButton: TextView? = null
    private var amountInput: EditText? = null
    // Replaces whatever was typed with the preset value.
    private fun fillAmount(amount: String) {
        amountInput?.setText(amount)
    }

    override fun onClick(v: View?) {
        if (v?.id == closeButton?.id) {
            dismiss()
        } else if (v?.id == option2000Button?.id) {
            fillAmount("2000")
        } else if (v?.id == option5000Button?.id) {
            fillAmount("5000")
        } else if (v?.id == option10000Button?.id) {
            fillAmount("10000")
        } else if (v?.id == processPaymentButton?.id) {
            val amount = amountInput?.text.toString()
            // Rejects empty input, zero and text that is not a number, such as
            // ".".
            if (amount.length > 0 && (amount.toFloatOrNull() ?: 0f) > 0) {
                AppLogger.debug(logTag, "process with flow")

                dismiss()
                var fres: ClubMaintenanceFragment? = null
                val manager = fragmentManager
                // Find the club maintenance screen that opened this dialog
                for (frag in manager?.fragments!!) {
                    if (frag is ClubMaintenanceFragment) {
                        fres = frag
                    }
                }
                // Without a context no payment sheet is built and nothing is shown.
                val paymentModeBottomSheet: PaymentModeBottomSheet? = context?.let {
                    PaymentModeBottomSheet(it,
                            amountInput?.text.toString().toFloat())
                }
                // If no club maintenance screen is found, no amount is stored and this code sets
                // no listener on the sheet.
                if (fres != null) {
                    // Parsing again cannot fail here, since the text already passed the check
                    // above; "2000" becomes 2000f.
                    fres.setAmount(amountInput?.text.toString().toFloat())
                    paymentModeBottomSheet?.setListener(fres.paymentMethodListener)

                }
                paymentModeBottomSheet?.show()
            } else {
                amountInput?.error = "Amount is required"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_club_pay_now_dialog, container, false)
        this.rootView = rootView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.action_close_button)
        option2000Button = view.findViewById(R.id.option_2000_button)
        option5000Button = view.findViewById(R.id.option_5000_button)
        option10000Button = view.findViewById(R.id.option_10000_button)
        processPaymentButton = view.findViewById(R.id.process_payment_button)
        amountInput = view.findViewById(R.id.et_amount)

        closeButton?.setOnClickListener(this)
        option2000Button?.setOnClickListener(this)
        option5000Button?.setOnClickListener(this)
        option10000Button?.setOnClickListener(this)
        processPaymentButton?.setOnClickListener(this)
    }
}
