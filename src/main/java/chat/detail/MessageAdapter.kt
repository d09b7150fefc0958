/*
 * Turns a list of MessageViewData into rows for the chat list. Rows are matched across updates by
 * message id, and a matched row is redrawn only when its sent timestamp or delivery status
 * differs. getItemViewType uses layout resource ids as view type numbers, and onCreateViewHolder
 * switches on those same ids. Image and video rows go to ImageMessageViewHolder, dividers go to
 * DividerMessageViewHolder, and everything else goes to TextMessageViewHolder, which also gets the
 * room type the adapter was built with.
 */
package chat.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selrezo.chatSdk.R
import databinding.ChatItemBinding
import databinding.DividerItemBinding
import databinding.ImageItemBinding
import app.message.model.MessageType
import app.chat.model.RoomType
import divider.DividerMessageViewHolder

class MessageAdapter(
    private val conversationType: RoomType
) : ListAdapter<MessageViewData, MessageViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Contents compare only sentTimestamp and deliveryStatus, so a row whose other fields
         * change while those two stay equal is not rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageViewData>() {
            override fun areItemsTheSame(oldItem: MessageViewData, newItem: MessageViewData): Boolean {
                return oldItem.model.messageId == newItem.model.messageId
            }

            override fun areContentsTheSame(oldItem: MessageViewData, newItem: MessageViewData): Boolean {
                return oldItem.model.sentTimestamp == newItem.model.sentTimestamp
                        && oldItem.model.deliveryStatus == newItem.model.deliveryStatus
            }
        }
    }

    /**
     * Layout ids serve as view types because they are distinct ints that onCreateViewHolder can
     * match directly. AUDIO, FILE, GIF and any unlisted type all share the text layout.
     */
    override fun getItemViewType(position: Int) = when (getItem(position).messageType) {
        MessageType.AUDIO,
        MessageType.FILE,
        MessageType.GIF -> R.layout.chat_detail_item
        MessageType.IMAGE,
        MessageType.VIDEO -> R.layout.chat_image_item
        MessageType.DIVIDER -> R.layout.message_divider_item
        else -> R.layout.chat_detail_item
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
       // The else branch covers chat_detail_item and any id not listed above, always producing a
       // text holder.
       return  when (viewType) {
            R.layout.chat_image_item -> ImageMessageViewHolder(
                binding = ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            R.layout.message_divider_item -> DividerMessageViewHolder(
                binding = DividerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> TextMessageViewHolder(
                binding = ChatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                conversationType = conversationType
            )
        }
    }
}
