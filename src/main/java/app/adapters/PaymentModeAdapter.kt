/*
 * Lists payment modes as single-choice radio rows and tells the listener whenever the selection
 * changes. Construction marks the first mode selected and reports it at once, then loads cached
 * saved modes. Binding fills each row from its mode and takes any blank title, message or warning
 * text from the first saved mode with the same name. Taps on the row or on its radio button both
 * reach selectMode, which rewrites isSelected on every mode and redraws the whole list, so those
 * flags decide which radio is checked.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRadioBinding
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.bumptech.glide.Glide

class PaymentModeAdapter(
    private val context: Context,
    private var paymentModes: List<PaymentGatewayListResponse.PaymentMode?>,
    private val listener: PaymentModeListener
) : RecyclerView.Adapter<BindingViewHolder>() {
    private var selectedMode: PaymentGatewayListResponse.PaymentMode?
    private var savedModes: ArrayList<PaymentGatewayListResponse.PaymentMode>

    init {
        // Stays a blank mode, and the listener is not called, when the list is empty.
        selectedMode = PaymentGatewayListResponse.PaymentMode()
        savedModes = ArrayList()
        //pre-select item
        if (paymentModes != null && paymentModes!!.size > 0) {
            paymentModes!![0]!!.isSelected = true
            this.selectedMode = paymentModes!![0]

            if (listener != null) {
                // Runs during construction, so the listener hears about the default choice before
                // any row is bound.
                listener.onPaymentModeSelected(selectedMode)
            }
        }

        // Saved modes are used only to fill blank texts in onBindViewHolder, matched by name.
        val savedModeList = DoorUtilities.getCachedList(
            context,
            "payment_mode_data",
            "default_payment_option",
            PaymentGatewayListResponse.PaymentMode::class.java
        )
        savedModes = ArrayList(savedModeList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ItemRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return paymentModes!!.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val paymentMode = paymentModes!![position]
        if (paymentMode != null) {
            // Collects saved modes whose name equals this mode's name; only the first match is
            // used below.
            val savedModeList = ArrayList<PaymentGatewayListResponse.PaymentMode>()
            for (m in savedModes) {
                if (m!!.name == paymentMode!!.name) {
                    savedModeList.add(m)
                }
            }
            // Set values dynamically based on the condition
            holder.binding.label2.text = paymentMode.getTitle()
            holder.binding.label1.text = paymentMode.getMessage()
            holder.binding.label3.text = paymentMode.getWarningMessage()

            if (paymentMode.isWarningVisible()) {
                holder.binding.container.visibility = View.VISIBLE
            } else {
                holder.binding.container.visibility = View.GONE
            }
            if (!savedModeList.isEmpty()) {
                if (paymentMode.getTitle() == null || paymentMode.getTitle()!!.length == 0)
                    holder.binding.label2.text = savedModeList[0].getTitle()
                if (paymentMode.getMessage() == null || paymentMode.getMessage()!!.length == 0)
                    holder.binding.label1.text = savedModeList[0].getMessage()
                if (paymentMode.getWarningMessage() == null || paymentMode.getWarningMessage()!!.length == 0)
                    holder.binding.label3.text = savedModeList[0].getWarningMessage()
            }
            if (paymentMode.iconUrl == null || paymentMode.iconUrl!!.length == 0) {
                holder.binding.icon.setImageResource(DoorUtilities.getInstance().getPaymentIconRes(paymentMode.name))
            } else {
                Glide.with(holder.binding.icon)
                    .load(paymentMode.iconUrl)
                    .into(holder.binding.icon)
            }
            // Detaches the old listener first, so setting isChecked on a recycled holder does not
            // fire a click for the row it showed before.
            holder.binding.radioButton.setOnCheckedChangeListener(null)
            holder.binding.radioButton.isChecked = paymentMode.isSelected
            // The position is captured at bind time and stays right because selectMode rebinds
            // every row.
            holder.binding.root.setOnClickListener { v: View? ->
                holder.binding.radioButton.isChecked = true
                if (listener != null) {
                    selectMode(position)
                    selectedMode = paymentModes!![position]
                    listener.onPaymentModeSelected(selectedMode)
                }
            }
            // Checking the radio goes through the row click handler, so both paths select the same
            // way; unchecking does nothing.
            holder.binding.radioButton.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    holder.itemView.performClick()
                }
            }
        }
    }

    /**
     * Example: with three modes and position 1, the flags become false, true, false, and every row
     * is then rebound.
     */
    fun selectMode(position: Int) {
        for (i in paymentModes!!.indices) {
            paymentModes!![i]!!.isSelected = i == position
        }
        notifyDataSetChanged()
    }
}
