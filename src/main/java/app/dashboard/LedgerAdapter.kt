/*
 * Shows an account ledger as RecyclerView rows built from LedgerRow: an opening-balance header,
 * dated debit and credit entries, and a trailing loading row. Each row kind maps to a view type
 * number, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Callers
 * change the list with addItems, clearItems and the loading-row pair, and receive entry taps
 * through onItemClickListener.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.AmountFormatter
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.LedgerDetails
import java.text.SimpleDateFormat
import java.util.Locale

class LedgerAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<LedgerRow>()
    companion object {
        // Shared by every adapter instance. Together they turn a yyyy-MM-dd tran_date into dd MMM
        // yyyy with English month abbreviations, whatever the device locale.
        val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val displayDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    }

    var onItemClickListener: ((LedgerDetails) -> Unit)? = null

    override fun getItemCount(): Int = items.size
    /**
     * These numbers must match the branches of onCreateViewHolder: 0 is the title, 1 is an entry
     * and 2 is the loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is LedgerRow.OpeningBalanceRow -> 0
            is LedgerRow.LedgerDetailsRow -> 1
            is LedgerRow.LoadingRow -> 2
        }
    }

    /**
     * Appends without any notify call, so the new rows appear only after a later notify, such as
     * the one in addLoadingItem or removeLoadingItem. clearItems also makes no notify call.
     */
    fun addItems(newItems: List<LedgerRow>) {
        items.addAll(newItems)
    }

    fun addLoadingItem() {
        items.add(LedgerRow.LoadingRow)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is LedgerRow.LedgerDetailsRow -> {
                val details = item.details
                if (holder is LedgerEntryViewHolder) {
                    // A tran_date not in yyyy-MM-dd form makes parse throw ParseException, and
                    // nothing here catches it.
                    val date = isoDateFormat.parse(details.tran_date)
                    val parsedDate = displayDateFormat.format(date)
                    holder.dateText.text = parsedDate
                    holder.narrationText.text = details.small_narration ?: ""
                    holder.referenceText.text = details.reference_no
                    holder.amountText.text = AmountFormatter.formatAmount(details.amount.toFloat(), true)
                    // dc is compared ignoring case. C or c shows the received icon, and any other
                    // value shows the paid icon.
                    if (details.dc.equals("C", true)) {
                        holder.iconView.setImageResource(R.drawable.amount_received)
                    } else {
                        holder.iconView.setImageResource(R.drawable.amount_paid)
                    }

                    // The listener is looked up at click time, so a listener assigned after
                    // binding still receives taps.
                    holder.itemView.setOnClickListener {
                        onItemClickListener?.invoke(details)
                    }
                }

            }

            is LedgerRow.OpeningBalanceRow -> {
                val openingBalance = item.openingBalance
                if (holder is TitleViewHolder) {
                    // openingBalance is a String. toFloat throws NumberFormatException if it is
                    // not numeric.
                    holder.titleView.text = AmountFormatter.formatAmount(openingBalance.toFloat(), true)
                }
            }

            is LedgerRow.LoadingRow -> {

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_ledger_title, parent, false)
                TitleViewHolder(view)
            }

            1 -> {
                val view = inflater.inflate(R.layout.item_ledger_entry, parent, false)
                LedgerEntryViewHolder(view)
            }


            2 -> {
                val view = inflater.inflate(R.layout.item_ledger_empty, parent, false)
                EmptyViewHolder(view)
            }


            else -> {
                val view = inflater.inflate(R.layout.item_ledger_entry, parent, false)
                LedgerEntryViewHolder(view)
            }
        }
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Removes the last row, whatever it is, so it relies on addLoadingItem having made the last
     * addition. On an empty list it throws IndexOutOfBoundsException.
     */
    fun removeLoadingItem() {
        items.removeAt(items.size - 1)
        notifyDataSetChanged()
    }
}
