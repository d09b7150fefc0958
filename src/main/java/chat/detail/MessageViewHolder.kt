/*
 * Common base for every row holder: it takes any binding's root as the item view and requires a
 * bind method.
 */
package chat.detail

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class MessageViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(messageItem: MessageViewData)
}
