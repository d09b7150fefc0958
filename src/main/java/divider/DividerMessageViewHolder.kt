/*
 * Shows a day divider in the message list by copying the item's dividerText into the bound date
 * label.
 */
package divider

import chat.detail.MessageViewData
import chat.detail.MessageViewHolder
import databinding.DividerItemBinding

/**
 * The date line between the days of a chat.
 */
class DividerMessageViewHolder(private val binding: DividerItemBinding) : MessageViewHolder(binding) {
    override fun bind(messageItem: MessageViewData) {
        binding.dividerDate.text = messageItem.dividerText
    }
}
