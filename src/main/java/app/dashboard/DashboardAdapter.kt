/*
 * Shows one card per BillItemState in a RecyclerView, and ListAdapter diffs each submitted list
 * through ItemDiffCallback. Each bind runs three passes in order: bindVisibility toggles sections
 * from the item's flags and bill type, bindDetails fills texts, icons and the pay button state,
 * and attachListeners wires the retry, download, text input and pay actions to the optional
 * DashboardListener. The item objects are shared state: bindDetails clears an item's inputValue
 * and the input watcher writes typed text back into it, while click handlers read fields of the
 * item captured at bind time.
 */
package app.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bill.meter.BillItemState
import app.databinding.ShimmerListItemBinding
import app.support.applyOneShotClick
import app.util2.AmountFormatter
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController

class DashboardAdapter : ListAdapter<BillItemState, DashboardAdapter.ItemViewHolder>(ItemDiffCallback()) {

    /**
     * Receives the user actions from the cards; while it is null, taps do nothing because each
     * handler calls it through a safe call.
     */
    var listener: DashboardListener? = null

    /**
     * Callbacks raised by the card buttons; onDownloadBillEvent defaults providerId and pdf to an
     * empty string, and attachListeners leaves pdf at that default.
     */
    interface DashboardListener {
        fun onPaymentEvent(
            userInput: String?, customerName: String?, providerCode: String?, accountNumber: String?,
            billCycle: Int?, mobileNumber: String?, email: String?, billerId: String?,
            billerName: String?, category: String?, serviceType: String?
        )

        fun onDownloadBillEvent(id: String?, billerId: String?, number: String?, status: String, providerId: String? = "", pdf: String? = "")

        fun onActionClick()
    }

    /**
     * Exposes the list that ListAdapter last committed, so it agrees with getItem; getItemCount
     * also reads its size.
     */
    fun getItems(): List<BillItemState> = currentList

    inner class ItemViewHolder(val binding: ShimmerListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ShimmerListItemBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * The NO_POSITION guard and the elvis return skip binding instead of indexing an invalid row.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) ?: return
        bindItem(holder, item, position)
    }


    /**
     * When the list holds exactly one item, the footer is widened to MATCH_PARENT; with two or
     * more items the footer keeps its current width, so a single-card list gets a full-width
     * footer. bindDetails clears the item's stored input and attachListeners then empties the
     * field, so model and view both start empty.
     */
    private fun bindItem(holder: ItemViewHolder, item: BillItemState, position: Int) {
        val binding = holder.binding

        if (currentList.size == 1) {
            val params = binding.cardFooter.layoutParams
            params?.let {
                binding.cardFooter.layoutParams = it.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
            }
        }
        bindVisibility(binding, item)
        bindDetails(binding, item, position)
        attachListeners(binding, item, holder)
    }

    /**
     * Each flag maps to VISIBLE or GONE, and the combined containers show when either child shows;
     * for example, isBalanceVisible false with isLastRechargeVisible true still shows
     * balanceDetails.
     */
    private fun bindVisibility(binding: ShimmerListItemBinding, item: BillItemState) {
        binding.contentView.visibility = if (item.isContentVisible) View.VISIBLE else View.GONE
        binding.gridUsageView.visibility = if (item.isGridUsageVisible) View.VISIBLE else View.GONE
        binding.dgUsageView.visibility = if (item.isDgUsageVisible) View.VISIBLE else View.GONE
        binding.errorView.root.visibility = if (item.isErrorVisible) View.VISIBLE else View.GONE
        binding.balanceView.visibility = if (item.isBalanceVisible) View.VISIBLE else View.GONE
        binding.lastRechargeView.visibility = if (item.isLastRechargeVisible) View.VISIBLE else View.GONE
        binding.downloadBillTextView.visibility = if (item.isDownloadBillVisible) View.VISIBLE else View.GONE
        binding.thirdDivider.visibility = if (item.isDownloadBillVisible) View.VISIBLE else View.GONE
        binding.balanceDetails.visibility = if (item.isBalanceVisible || item.isLastRechargeVisible) View.VISIBLE else View.GONE
        binding.consumptionDetails.visibility = if (item.isDgUsageVisible || item.isGridUsageVisible) View.VISIBLE else View.GONE

        val billType = item.billType
        // billType is a string, so both a real null and the text "null" count as unknown; this
        // hides text3 and text4 and gives both usage views the plain rectangle background.
        if (billType == null || billType == "null") {
            binding.text4.visibility = View.GONE
            binding.text3.visibility = View.GONE
            binding.dgUsageView.background = ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.rectangle_bg)
            binding.gridUsageView.background = ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.rectangle_bg)
        } else if (billType == "DG") {
            binding.dgUsageView.background = ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.balance_outline)
            binding.gridUsageView.background = ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.rectangle_bg)
            binding.text4.visibility = View.GONE
            binding.text3.visibility = View.VISIBLE
        } else {
            binding.gridUsageView.background = ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.balance_outline)
            binding.dgUsageView.background = ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.rectangle_bg)
            binding.text4.visibility = View.VISIBLE
            binding.text3.visibility = View.GONE
        }
    }

    private fun bindDetails(binding: ShimmerListItemBinding, item: BillItemState, position: Int) {
        // There are three states: paid, unpaid and payable, and unpaid and not payable. Only the
        // payable state enables text2, hides section4 and shows the check icon; the other two
        // disable text2, show section4 with labelText and use the thumbs-up icon.
        if (item.isPaid) {
            binding.text2.isClickable = false
            binding.text2.isEnabled = false
            binding.section4.visibility = View.VISIBLE
            binding.label.text = item.labelText
            binding.note1.text = item.noteText
            binding.caption.text = item.captionText
            binding.image.setImageResource(R.drawable.ic_thumbs_up)
        } else {
            binding.note1.text = item.noteText
            binding.caption.text = item.captionText
            if (item.isPayable) {
                binding.text2.isClickable = true
                binding.text2.isEnabled = true
                binding.section4.visibility = View.GONE
                binding.image.setImageResource(R.drawable.ic_check)
            } else {
                binding.text2.isClickable = false
                binding.text2.isEnabled = false
                binding.section4.visibility = View.VISIBLE
                binding.label.text = item.labelText
                binding.image.setImageResource(R.drawable.ic_thumbs_up)
            }
        }

        // A null or empty amountText leaves action1 with whatever text it already had.
        if (!item.amountText.isNullOrEmpty()) {
            binding.action1.text = item.amountText
        }
        binding.date.text = "" + item.dateValue
        binding.hint.text = "" + item.hintValue
        // Text that does not parse as a float, such as "12a" or "", is formatted as 0f instead of
        // throwing; the same holds for subAmount below.
        binding.title.text = AmountFormatter.format(item.titleAmount.toFloatOrNull() ?: 0f, true)
        binding.action2.text = AmountFormatter.format(item.subAmount.toFloatOrNull() ?: 0f, true)
        binding.action3.text = item.action3Text
        binding.text1.text = item.text1Value
        binding.downloadBillTextView.text = item.statusText

        // Resets the stored input of the item at this position to match the input field, which
        // attachListeners empties next.
        currentList.getOrNull(position)?.inputValue = ""
    }

    /**
     * The click handlers capture the item bound now and report its fields when tapped; only the
     * text watcher looks its item up by position at edit time.
     */
    private fun attachListeners(binding: ShimmerListItemBinding, item: BillItemState, holder: ItemViewHolder) {
        // Retry
        binding.errorView.retry?.applyOneShotClick(1000L) {
            listener?.onActionClick()
        }

        // Download Bill
        binding.downloadBillTextView?.applyOneShotClick(1000L) {
            // The status argument is the text currently shown in downloadBillTextView, which
            // bindDetails set from statusText; pdf is left at its default.
            listener?.onDownloadBillEvent(
                item.billId, item.billerId, item.consumerNumber,
                binding.downloadBillTextView.text?.toString().orEmpty(), item.providerId
            )
        }

        // Text input watcher
        binding.input.setText("")
        // The text is cleared before the watcher is added, so this setText does not reach the new
        // watcher.
        binding.input.clearFocus()
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Reads the holder's adapter position at edit time, not the bound position, and
                // checks it against the list size before writing the typed text into that item's
                // inputValue.
                val pos = holder.absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION && pos < currentList.size) {
                    val existing = currentList.getOrNull(pos)
                    existing?.let { it.inputValue = binding.input.text?.toString().orEmpty() }
                }
            }
        })

        // Payment
        binding.text2?.applyOneShotClick(1000L) {
            // userInput is read from the field at tap time, a null email becomes an empty string,
            // and serviceType is filled from providerId.
            listener?.onPaymentEvent(
                userInput = binding.input.text?.toString().orEmpty(),
                customerName = item.customerName,
                providerCode = item.providerCode,
                accountNumber = item.accountNumber,
                billCycle = item.billCycle,
                mobileNumber = item.mobileNumber,
                email = item.email.orEmpty(),
                billerId = item.billerId,
                billerName = item.billerName,
                category = item.category,
                serviceType = item.providerId
            )
        }
    }

    /**
     * Returns the same count as currentList, through getItems.
     */
    override fun getItemCount(): Int = getItems().size

}
