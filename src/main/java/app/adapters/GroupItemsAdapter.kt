/*
 * RecyclerView adapter that hands each GroupItemsModel to its data-bound row layout and forwards
 * row taps to the supplied callback. A null list is shown as empty, because the item count falls
 * back to zero.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GroupItemsBinding
import com.app.nobrokerhood.epoxy.drawer.GroupItemsModel

class GroupItemsAdapter(
    private val items: List<GroupItemsModel>?,
    private var onItemClick: (GroupItemsModel) -> Unit
) :
    RecyclerView.Adapter<GroupItemsAdapter.GroupItemViewHolder>() {
    class GroupItemViewHolder(private val binding: GroupItemsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: GroupItemsModel?, onItemClick: (GroupItemsModel) -> Unit) {
            binding.model = model
            // Taps on a row whose model is null are ignored.
            binding.root.setOnClickListener { if(model != null) onItemClick(model) }

        }
    }


    override fun getItemCount(): Int {
        return items?.size?:0
    }

    override fun onBindViewHolder(holder: GroupItemViewHolder, position: Int) {
        // The list can only be null when the item count is zero, so in practice a model is always
        // supplied here.
        holder.bind(items?.get(position),onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupItemViewHolder {
        val binding = GroupItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupItemViewHolder(binding)
    }


}
