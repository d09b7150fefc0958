/*
 * Lists club payment history entries. Each row shows the transaction number, a formatted amount,
 * the payment status coloured by StatusColorResolver, and the creation time. Entries only
 * accumulate through addItems, which refreshes the whole list. Binding goes through the generated
 * ClubTransactionItemBinding that each view holder keeps.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ClubTransactionItemBinding
import app.util2.AmountFormatter
import app.util2.AppLogger
import app.util2.StatusColorResolver
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.ClubTransactionHistoryResponse
import java.text.SimpleDateFormat
import java.util.Date

class ClubTransactionAdapter : RecyclerView.Adapter<ClubTransactionAdapter.ClubTransactionViewHolder>() {

    class ClubTransactionViewHolder(val binding: ClubTransactionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private val items = ArrayList<ClubTransactionHistoryResponse.History>()
    private val dateFormatPattern = "dd MMM, yyyy | hh:mm a"
    override fun getItemCount(): Int = items.size

    /**
     * Appends rather than replaces, so repeated calls add to what is shown. notifyDataSetChanged
     * then redraws every row.
     */
    fun addItems(data: List<ClubTransactionHistoryResponse.History>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ClubTransactionViewHolder, position: Int) {
        // Any exception while binding is logged and swallowed. The row keeps whatever fields were
        // set before the failure.
        try {
            val item = items[position]
            holder.binding.memberName.text = item.transaction.transactionNumber
            holder.binding.paidPrice.text = AmountFormatter.formatAmount(item.amount, true)
            // The receipt view stays hidden whatever isCanViewReceipt says
            holder.binding.peningVisitorsHigh.visibility =
                if (item.transaction.isCanViewReceipt) View.GONE else View.GONE
            holder.binding.paidStatus.text = item.transaction.paymentStatus.value
            // A new formatter is built on every bind and uses the device's default locale. The
            // pattern gives a two-digit day, a short month name, a comma and the year, then a bar
            // and 12-hour time with an AM/PM marker.
            var date: String = SimpleDateFormat(dateFormatPattern).run {
                format(
                    Date(item.createdOn)
                )
            }
            holder.binding.paidDate.text = date

            // The colour is applied only when the status has a value. Its enum form picks the
            // colour, which is resolved against the application context, not the row's context.
            item.transaction.paymentStatus.value?.let { holder.binding.paidStatus.setTextColor(StatusColorResolver.getStatusColor(DoorAppController.getAppContext(), item.transaction.paymentStatus.getEnumValue())) }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubTransactionViewHolder {
        val binding =
            ClubTransactionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClubTransactionViewHolder(binding)
    }
}
