/*
 * Shows a bottom sheet with the formatted amount and two tappable options, and reports the tapped
 * option to one listener. The layout is set in init before any view lookup. Each lookup is
 * null-safe, so a layout missing one of the views simply lacks that row or amount.
 */
package com.app.nobrokerhood.maintenance.ui

import android.content.Context
import android.widget.TextView
import app.util2.AmountFormatter
import com.app.nobrokerhood.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Asks how a club payment of the given amount is made: by a UPI app or by Paytm.
 */
class PaymentModeBottomSheet(context: Context, amount: Float) : BottomSheetDialog(context) {

    enum class PaymentOption { UPI, PAYTM }

    interface PaymentOptionListener {
        fun onPaymentOptionSelected(option: PaymentOption)
    }

    private var listener: PaymentOptionListener? = null

    init {
        setContentView(R.layout.sheet_club_payment_mode)
        findViewById<TextView>(R.id.club_payment_amount)?.text = AmountFormatter.format(amount, true)
        findViewById<TextView>(R.id.club_payment_upi)?.setOnClickListener { select(PaymentOption.UPI) }
        findViewById<TextView>(R.id.club_payment_paytm)?.setOnClickListener { select(PaymentOption.PAYTM) }
    }

    fun setListener(listener: PaymentOptionListener) {
        this.listener = listener
    }

    /**
     * Dismisses first, then notifies. With no listener set, a tap only closes the sheet.
     */
    private fun select(option: PaymentOption) {
        dismiss()
        listener?.onPaymentOptionSelected(option)
    }
}
