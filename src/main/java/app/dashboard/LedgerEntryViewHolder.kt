/*
 * Keeps the icon and four text views of one item_ledger_entry row. They are looked up once at
 * construction, so LedgerAdapter can fill the date, narration, reference and amount on each bind
 * without further lookups.
 */
package app.dashboard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R

class LedgerEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(R.id.iconView)
    val dateText: TextView = itemView.findViewById(R.id.dateText)
    val narrationText: TextView = itemView.findViewById(R.id.narrationText)
    val referenceText: TextView = itemView.findViewById(R.id.referenceText)
    val amountText: TextView = itemView.findViewById(R.id.amountText)
}
