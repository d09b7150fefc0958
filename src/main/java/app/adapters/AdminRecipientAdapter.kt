/*
 * Shows recipient choices as radio buttons and keeps a single selection in the items' own
 * isSelected flags. Checking a button calls selectRecipient, which marks only that index as
 * selected and redraws all rows so the others uncheck. The list is a public val, so callers can
 * read the chosen recipient straight from the items.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RadioItemBinding
import app.util2.AppLogger
import com.app.nobrokerhood.models.AdminRecipientOptionItem

class AdminRecipientAdapter(
    private val context: Context,
    val adminRecipientOptionItems: List<AdminRecipientOptionItem>,
) : RecyclerView.Adapter<AdminRecipientAdapter.AdminRecipientViewHolder>() {

    inner class AdminRecipientViewHolder(val binding: RadioItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminRecipientViewHolder {
        val binding = RadioItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AdminRecipientViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AdminRecipientViewHolder, position: Int) {
        try {
            val item = adminRecipientOptionItems[position]
            holder.binding.radioButton.text = item.title
            // The listener is cleared before isChecked is restored, so binding a recycled row does
            // not fire selectRecipient and move the selection.
            holder.binding.radioButton.setOnCheckedChangeListener(null)
            holder.binding.radioButton.isChecked = item.isSelected
            // Only a check triggers selection; unchecks come from the full redraw that
            // selectRecipient causes.
            holder.binding.radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectRecipient(position)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    override fun getItemCount(): Int {
        return adminRecipientOptionItems.size
    }

    /**
     * With three items and index 1, the flags become false, true, false. An index outside the list
     * clears every flag.
     */
    fun selectRecipient(index: Int) {
        adminRecipientOptionItems.forEachIndexed() { i, recipient ->
            recipient.isSelected = i == index
        }
        notifyDataSetChanged()
    }

}
