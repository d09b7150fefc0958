/*
 * Tells DiffUtil when two BillItemState rows match. Both checks return true only if id, status and
 * category are equal and the old item's note is null or blank.
 */
package app.dashboard

import androidx.recyclerview.widget.DiffUtil
import app.bill.meter.BillItemState

class ItemDiffCallback : DiffUtil.ItemCallback<BillItemState>() {

    override fun areItemsTheSame(oldItem: BillItemState, newItem: BillItemState): Boolean {
        return oldItem.id == newItem.id && oldItem.note.isNullOrBlank() && oldItem.status == newItem.status && oldItem.category == newItem.category
    }

    override fun areContentsTheSame(oldItem: BillItemState, newItem: BillItemState): Boolean {
        return oldItem.id == newItem.id && oldItem.note.isNullOrBlank() && oldItem.status == newItem.status && oldItem.category == newItem.category
    }
}
