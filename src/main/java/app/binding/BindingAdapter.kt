/*
 * Generic RecyclerView adapter in which each item supplies its own layout id as the view type.
 * onCreateViewHolder inflates that layout through DataBindingUtil, and BindingViewHolder binds the
 * item and the shared click handler into it.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import viewmodel.ItemClickHandler

class BindingAdapter<E : ListItem<*>>(
    private var items: MutableList<E> = mutableListOf(),
    private var itemListener: ItemClickHandler? = null,
) : RecyclerView.Adapter<BindingViewHolder>() {
    override fun getItemCount(): Int = items.count()

    override fun getItemViewType(position: Int): Int =
        items[position].viewType

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return BindingViewHolder(DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewType, parent, false), itemListener)
    }

    /**
     * Clears and refills the backing list in place, then redraws every row. When a list was given
     * to the constructor, that same list is the one changed.
     */
    fun replaceItems(newItems: List<E>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
