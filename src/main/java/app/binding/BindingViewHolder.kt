/*
 * Holds one inflated data binding and writes a ListItem's value into its item variable. It sets
 * position and listener only for clickable items, then executes the bindings at once.
 */
package app.binding

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import viewmodel.ItemClickHandler
import com.app.nobrokerhood.BR

class BindingViewHolder(
    private val binding: ViewDataBinding,
    private val listener: ItemClickHandler?,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ListItem<*>) {
        binding.setVariable(BR.item, item.item)
        if (item.isClickable) {
            binding.setVariable(BR.position, adapterPosition)
            binding.setVariable(BR.listener, this.listener)
        }
        binding.executePendingBindings()
    }
}
