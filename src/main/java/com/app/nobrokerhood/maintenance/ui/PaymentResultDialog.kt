/*
 * Dialog that reports whether a payment succeeded and for how much, read from the "success" and
 * "amount" arguments. Missing keys leave success false and amount 0, so the failure view is shown.
 * onCreateView creates the binding that onViewCreated fills and onClick reads, and tapping the
 * value view dismisses the dialog.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ListItemBinding
import app.util2.AmountFormatter
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.SuperDialogFragment

class PaymentResultDialog : SuperDialogFragment(), View.OnClickListener {
    lateinit var rootView: View
    private var amount = 0f
    private var success = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListItemBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            if (arguments.containsKey("success")) {
                success = arguments.getBoolean("success")
            }
            if (arguments.containsKey("amount")) {
                amount = arguments.getFloat("amount")
            }
        }
        binding!!.value.setOnClickListener(this)
        // On success the detail text names the society returned by DoorUtilities; on failure the
        // caption reads "Failed" in red and the detail is hidden. The amount label is set in both
        // cases.
        if (success) {
            binding!!.badge.text = "Payment Successful"
            binding!!.icon.setImageDrawable(resources.getDrawable(R.drawable.ic_checked))
            binding!!.icon.setColorFilter(resources.getColor(R.color.pd_color))
            binding!!.detail.visibility = View.VISIBLE
            binding!!.detail.text =
                "Your Payment will be updated in your account ledger within 24 Hrs. Kindly Contact " + DoorUtilities.getInstance()
                    .getSocietyName(activity) + " accounts team in case of any discrepancy."
        } else {
            binding!!.badge.text = "Payment Failed"
            binding!!.icon.setImageDrawable(resources.getDrawable(R.drawable.ic_warning))
            binding!!.icon.setColorFilter(resources.getColor(R.color.rejected_color))
            binding!!.caption.text = "Failed"
            binding!!.caption.setTextColor(resources.getColor(R.color.red_warning))
            binding!!.detail.visibility = View.GONE
        }
        binding!!.label.text = AmountFormatter.format(amount, true)
    }

    /**
     * Set in onCreateView; the non-null assertions in onViewCreated and onClick rely on that call
     * coming first.
     */
    private var binding: ListItemBinding? = null
    override fun onClick(view: View?) {
        if (view != null) {
            // Only the value view is registered with this listener.
            if (view.id == binding!!.value.id) {
                dismiss()
            }
        }
    }
}
