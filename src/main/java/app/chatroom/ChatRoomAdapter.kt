/*
 * Shows the paged chat room list as rows. The fragment submits PagingData, getItem hands each
 * loaded row model to MessageViewHolder.bind, and bind fills in the name, last message, time,
 * unread badge, delivery icon and avatar. bind also sets a row click that sends the room id, the
 * user-or-group id, the display name and the room type to the callback given at construction.
 * diffCallback tells paging which rows are the same room (by localRoomId) and whether their
 * content changed (by equals).
 */
package app.chatroom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selrezo.chatSdk.R
import databinding.ChatRoomItemBinding
import app.chat.model.DeliveryStatus
import app.chat.model.RoomType
import helper.ChatHelper
import image.ImageLoader
import app.chat.store.ChatRoomWithUsersAndLastMessage
import utils.ChatTimeFormatter

/**
 * Paging adapter for displaying paged chat room lists.
 */
class ChatRoomAdapter(private val onItemClick: (roomId: String, chatWithId: String, userName: String, type: RoomType) -> Unit) :
    PagingDataAdapter<ChatRoomWithUsersAndLastMessage, ChatRoomAdapter.MessageViewHolder>(diffCallback) {

    /**
     * getItem returns null for a position that is not loaded yet, and then binding is skipped, so
     * a recycled holder keeps whatever it showed last until the real item arrives.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself; every holder
     * receives the same click callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding =
            ChatRoomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessageViewHolder(binding, onItemClick)
    }

    /**
     * ViewHolder for a single chat room row with lambda-based click handling.
     */
    class MessageViewHolder(
        private val binding: ChatRoomItemBinding,
        private val onItemClick: (roomId: String, chatWithId: String, userName: String, type: RoomType) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds room row data and delivery status.
         *
         * @param item `ChatRoomWithUsersAndLastMessage`: row data model.
         */
        fun bind(item: ChatRoomWithUsersAndLastMessage) {
            binding.apply {
                // The user name is used first and the group name only when userName is null.
                userName.text = item.userName ?: item.groupName
                messageDivider.isVisible = !item.messageData.isNullOrEmpty()
                // takeIf turns an empty string into null, so both a null and an empty message fall
                // back to the waiting label.
                lastMessage.text = item.messageData.takeIf { !it.isNullOrEmpty() }
                    ?: binding.lastMessage.context.getString(R.string.waiting_message_label)

                time.text = ChatTimeFormatter.format(
                    context = binding.root.context,
                    timestamp = item.sentTimestamp
                )

                // The badge is hidden at zero or below, but its text is still written so a reused
                // holder never keeps an old count.
                unreadCount.isVisible = item.unreadCount > 0
                unreadCount.text = "${item.unreadCount}"

                // Delivery status icon is shown only for messages sent by the current user
                if (ChatHelper.currentUser().userId == item.senderId) {
                    // messageDivider also serves as the delivery-status icon, and this branch
                    // decides its final visibility. It is shown only for the current user's own
                    // last message, with one icon per status (DELIVERED and RECEIVED share one).
                    // It is hidden for everyone else's.
                    messageDivider.isVisible = true
                    when (item.deliveryStatus) {
                        DeliveryStatus.WAITING -> messageDivider.setImageResource(R.drawable.ic_sending)
                        DeliveryStatus.SENT -> messageDivider.setImageResource(R.drawable.ic_sent)
                        DeliveryStatus.DELIVERED -> messageDivider.setImageResource(R.drawable.ic_delivered)
                        DeliveryStatus.RECEIVED -> messageDivider.setImageResource(R.drawable.ic_delivered)
                        DeliveryStatus.SEEN -> messageDivider.setImageResource(R.drawable.ic_seen)
                    }
                } else {
                    messageDivider.isVisible = false
                }

                // The user's profile picture is preferred and the group icon is the fallback;
                // ic_person is passed along to ImageLoader with it.
                ImageLoader.loadImage(
                    binding.root.context,
                    item.profilePic ?: item.groupIcon,
                    profileIv,
                    R.drawable.ic_person
                )
            }

            // Handle click on the entire row
            itemView.setOnClickListener {
                // The listener is replaced on every bind and captures this bind's item, so a
                // recycled row always reports the room it currently shows.
                onItemClicked(item)
            }
        }

        /**
         * Extracts click payload from row data.
         *
         * @param item `ChatRoomWithUsersAndLastMessage`: selected row model.
         *
         * @return `Unit`
         */
        private fun onItemClicked(item: ChatRoomWithUsersAndLastMessage) {
            // A row must carry userId or groupId, because chatWithId is asserted non-null; the
            // name falls back to the group name and then to "", so it is never null.
            val roomId = item.localRoomId
            val chatWithId = item.userId ?: item.groupId
            val userName = item.userName ?: item.groupName.orEmpty()
            onItemClick(roomId, chatWithId!!, userName, item.type)
        }
    }

    companion object {
        /**
         * A single shared instance is handed to the PagingDataAdapter constructor.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ChatRoomWithUsersAndLastMessage>() {
            /**
             * Checks item identity for list diffing.
             *
             * @param oldItem `ChatRoomWithUsersAndLastMessage`: previous row model.
             * @param newItem `ChatRoomWithUsersAndLastMessage`: current row model.
             *
             * @return `Boolean`
             */
            override fun areItemsTheSame(
                oldItem: ChatRoomWithUsersAndLastMessage,
                newItem: ChatRoomWithUsersAndLastMessage,
            ): Boolean {
                // Identity is the local room id, so a room whose position changes after a new
                // message is diffed as the same row moving, not a removal plus an insertion.
                return oldItem.localRoomId == newItem.localRoomId
            }

            /**
             * Checks content equality for list diffing.
             *
             * @param oldItem `ChatRoomWithUsersAndLastMessage`: previous row model.
             * @param newItem `ChatRoomWithUsersAndLastMessage`: current row model.
             *
             * @return `Boolean`
             */
            override fun areContentsTheSame(
                oldItem: ChatRoomWithUsersAndLastMessage,
                newItem: ChatRoomWithUsersAndLastMessage,
            ): Boolean {
                // Any field difference in the whole model counts as changed content, which rebinds
                // that row.
                return oldItem == newItem
            }
        }
    }
}
