/*
 * Shows a single-choice list of rebate options for one invoice, each row a radio button. Choosing
 * a row marks only that option selected, redraws the list and reports the choice and invoiceId to
 * listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRebateBinding
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.models.Invoice

class RebateAdapter(
    private val activity: BaseActivity,
    private var items: List<Invoice.RebateData>,
    private var invoiceId: String
) : RecyclerView.Adapter<InvoiceBindingHolder>() {

    /**
     * Marks only the option at position as selected and redraws every row, so the previously
     * checked radio is cleared when it rebinds.
     */
    private fun List<Invoice.RebateData>.selectOnly(position: Int) {
        this.forEachIndexed { index, rebateModel ->
            rebateModel.setSelected(index == position)
        }
        notifyDataSetChanged()
    }

    var listener: RebateListener? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: InvoiceBindingHolder, position: Int) {
        items[position]?.let { data ->
            holder.binding.tvMessage.text = data.getUiTextMessage()
            // Cleared before setting isChecked so that restoring a recycled row's state does not
            // fire the selection callback.
            holder.binding.radioButton.setOnCheckedChangeListener(null)
            holder.binding.radioButton.isChecked = data.isSelected()
            // Tapping anywhere on the row checks the radio, which triggers the listener set below.
            holder.binding.root.setOnClickListener {
                holder.binding.radioButton.isChecked = true
            }
            holder.binding.radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked && listener != null) {
                    items.selectOnly(position)
                    data.setSelected(true)
                    listener!!.onRebateSelected(data, invoiceId)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceBindingHolder {
        val binding = ItemRebateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InvoiceBindingHolder(binding)
    }


}
