/*
 * Bridges the app's DaoRegistry contract to the CometChat SDK. Outgoing entities are built into
 * text or media messages and sent, and stored entities are marked delivered or read. History is
 * fetched in pages of up to 50, and live text messages and receipts arrive through one registered
 * message listener. Successful sends, fetches and listener events go to the single ResultCallback
 * stored by addListener, so that method must run first; errors and mark acknowledgements are only
 * logged. Room type decides both the receiver type of a send and whether a fetch uses a user or a
 * group id.
 */
package app.chat

import android.util.Log
import app.chat.messages.ChatMessageMapper
import app.chat.messages.OutgoingMessageBuilder
import app.message.db.ChatMessageEntity
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.core.MessagesRequest
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.MediaMessage
import com.cometchat.pro.models.MessageReceipt
import com.cometchat.pro.models.TextMessage
import database.CampaignDao
import database.DaoRegistry
import database.ResultCallback
import helper.ChatHelper
import app.chat.converter.ChatMessageConverter
import message.ChatMessage
import app.chat.model.RoomType

class CometChatManager : DaoRegistry {

    /**
     * Also the listener id under which clearAll registers, and reset removes, the message
     * listener.
     */
    private var tag: String? = "CometChatManager"
    private val roomTypes = HashMap<Long, RoomType>()
    /**
     * Set by addListener. The send callbacks check that it is initialized, but the listener and
     * fetch callbacks call it directly, so it must be set before those run.
     */
    private lateinit var remoteChatInterface: ResultCallback
    private lateinit var localDataSource: CampaignDao

    override fun setDao(localDataSource: CampaignDao) {
        this.localDataSource = localDataSource
    }

    override fun addListener(localListener: ResultCallback) {
        remoteChatInterface = localListener
    }

    /**
     * Marks each entity as delivered in list order; markDelivered skips entries sent by the
     * logged-in user.
     */
    override fun insertCampaigns(messages: List<ChatMessageEntity>) {
        messages.forEach { message: ChatMessageEntity ->
            markDelivered(message)
        }
    }

    /**
     * Builds a text message from the entity and sends it. On success the entity is reported with
     * the server-assigned id and conversation id, linking the local row to the sent message.
     * INDIVIDUAL rooms are addressed as "user", every other room type as "group".
     */
    override fun updateStatus(roomType: RoomType, messageTable: ChatMessageEntity) {
        val textMessage = OutgoingMessageBuilder(messageTable).toTextMessage()
        textMessage.receiverType = if (roomType == RoomType.INDIVIDUAL) "user" else "group"

        CometChat.sendMessage(
            textMessage,
            object : CometChat.CallbackListener<TextMessage>() {
                override fun onSuccess(textMessage: TextMessage) {
                    // Reporting is skipped if no callback was registered by the time the send
                    // completes.
                    if (this@CometChatManager::remoteChatInterface.isInitialized) {
                        Log.d("CHAT_TAG", "sent : " + textMessage.id)
                        remoteChatInterface.onCampaignUpdated(
                            messageTable,
                            textMessage.id,
                            textMessage.conversationId
                        )
                    }
                }

                override fun onError(e: CometChatException) {
                    e.printStackTrace()
                }
            }
        )
    }

    /**
     * Media counterpart of updateStatus. The receiver type is the RoomType's toString() value, and
     * failures are both printed and logged with the SDK message.
     */
    override fun updateStatusAsync(roomType: RoomType, messageTable: ChatMessageEntity) {

        val mediaMessage = OutgoingMessageBuilder(messageTable).toMediaMessage()
        mediaMessage.receiverType = roomType.toString()
        CometChat.sendMediaMessage(
            mediaMessage,
            object : CometChat.CallbackListener<MediaMessage>() {
                override fun onSuccess(mediaMessage: MediaMessage) {
                    if (this@CometChatManager::remoteChatInterface.isInitialized)
                        remoteChatInterface.onCampaignUpdated(
                            messageTable,
                            mediaMessage.id,
                            mediaMessage.conversationId
                        )
                }

                override fun onError(e: CometChatException) {
                    e.printStackTrace()
                    Log.e(
                        "sendMediaMessage",
                        "onError: " + e.message
                    )
                }
            }
        )
    }

    /**
     * Marks each entity as read; as with insertCampaigns, entries from the logged-in user are
     * skipped.
     */
    override fun deleteCampaigns(messages: List<ChatMessageEntity>) {
        messages.forEach { message ->
            markRead(message)
        }
    }

    /**
     * Removes any listener under tag before adding a new one, so repeated calls leave a single
     * listener registered under that id. reset removes it again.
     */
    override fun clearAll() {
        tag?.let { CometChat.removeMessageListener(it) }
        CometChat.addMessageListener(
            tag,
            object : CometChat.MessageListener() {
                override fun onTextMessageReceived(message: TextMessage) {

                    val messageEntity = ChatMessageMapper(message).toChatMessage()
                    var room = ChatMessageConverter.toChatRoom(message)
                    var senderMessage: ChatMessage? = null
                    // A sender record is built only for one-to-one rooms, and only when someone
                    // other than the logged-in user sent the message. Group messages and the
                    // user's own messages pass null.
                    if (room.type == RoomType.INDIVIDUAL) {
                        if (!message.sender.uid.equals(CometChat.getLoggedInUser().uid)) {
                            senderMessage = ChatMessageConverter.toSenderMessage(message.sender)
                        }
                    }
                    remoteChatInterface.onTriggerResult(room, senderMessage, messageEntity)
                }

                override fun onMediaMessageReceived(mediaMessage: MediaMessage) {
                }

                // Null receipts are ignored. A delivery receipt is reported as a status change for
                // its message id.
                override fun onMessagesDelivered(messageReceipt: MessageReceipt?) {
                    messageReceipt?.let {
                        Log.d("CHAT_TAG", "del : " + messageReceipt.messageId)
                        remoteChatInterface.onStatusChanged(it.messageId)
                    }
                }

                // A read receipt is reported through onEventError, together with the receipt's
                // sender.
                override fun onMessagesRead(messageReceipt: MessageReceipt?) {
                    messageReceipt?.let {
                        Log.d("CHAT_TAG", "seen : " + messageReceipt.messageId)
                        remoteChatInterface.onEventError(
                            it.messageId,
                            messageReceipt.messageSender
                        )
                    }
                }
            }
        )
    }

    /**
     * Builds a new request for the user id (INDIVIDUAL) or group id and fetches up to 50 earlier
     * messages, reporting them as one batch.
     */
    override fun deleteById(receiverId: String, receiverType: RoomType) {


        var messageRequest = MessagesRequest.MessagesRequestBuilder().setLimit(50)
        if (receiverType == RoomType.INDIVIDUAL) {
            messageRequest = messageRequest.setUID(receiverId)
        } else {
            messageRequest = messageRequest.setGUID(receiverId)
        }
        messageRequest.build().fetchPrevious(
            object : CometChat.CallbackListener<List<BaseMessage?>>() {
                override fun onSuccess(list: List<BaseMessage?>) {
                    // An empty page reports nothing. Otherwise the room is taken from the first
                    // message, since the request targets a single conversation.
                    if (list.isNotEmpty()) {
                        val room = ChatMessageConverter.toChatRoom(list[0]!!)
                        val entities = ChatMessageConverter.toEntities(list)
                        remoteChatInterface.onBatchResult(
                            room,
                            entities
                        )
                    }
                }

                override fun onError(e: CometChatException) {
                    e.printStackTrace()
                    Log.e(
                        "PrevMsgFromReceiverId",
                        "onError: " + e.message
                    )
                }
            }
        )
    }

    /**
     * Unregisters the listener that clearAll added.
     */
    override fun reset() {
        CometChat.removeMessageListener(tag)
    }

    /**
     * Like deleteById, but restricted to text messages and paging forward from messageId. It loads
     * up to 50 text messages that follow a known message in the conversation.
     */
    override fun updateCampaignState(receiverId: String, messageId: Int, receiverType: RoomType) {
        var messageRequest = MessagesRequest.MessagesRequestBuilder().setMessageId(messageId).setTypes(
            listOf("text")
        )
            .setLimit(50)
        if (receiverType == RoomType.INDIVIDUAL) {
            messageRequest = messageRequest.setUID(receiverId)
        } else {
            messageRequest = messageRequest.setGUID(receiverId)
        }
        messageRequest.build().fetchNext(
            object : CometChat.CallbackListener<List<BaseMessage?>>() {
                override fun onSuccess(list: List<BaseMessage?>) {
                    if (list.isNotEmpty()) {
                        val room = ChatMessageConverter.toChatRoom(list[0]!!)
                        val entities = ChatMessageConverter.toEntities(list)
                        remoteChatInterface.onBatchResult(
                            room,
                            entities
                        )
                    }
                }

                override fun onError(e: CometChatException) {
                    e.printStackTrace()
                    Log.e(
                        "NextMsgFromReceiverId",
                        "onError: " + e.message
                    )
                }
            }
        )
    }

    /**
     * Acknowledges delivery of a message from another user. Messages whose senderId matches the
     * logged-in uid, compared ignoring case, are skipped. messageId must be non-null or the !!
     * throws. The sender id is passed both as receiver and as sender, with type "user".
     */
    fun markDelivered(messageTable: ChatMessageEntity) {
        val loggedInUid: String = ChatHelper.currentUser.uid
        if (!messageTable.senderId.equals(loggedInUid, ignoreCase = true)) {
            CometChat.markAsDelivered(
                messageTable.messageId!!,
                messageTable.senderId,
                "user",
                messageTable.senderId,
                MarkDeliveredCallback(messageTable)
            )
        }
    }

    fun markRead(messageTable: ChatMessageEntity) {
        val loggedInUid: String = ChatHelper.currentUser.uid
        if (!messageTable.senderId.equals(loggedInUid, ignoreCase = true)) {
            CometChat.markAsRead(
                messageTable.messageId!!,
                messageTable.senderId,
                "user",
                messageTable.senderId,
                MarkReadCallback(messageTable)
            )
        }
    }

    /**
     * Completion handler for markDelivered. It only logs the acknowledged message id or prints the
     * error; nothing reaches the ResultCallback.
     */
    class MarkDeliveredCallback(private val messageTable: ChatMessageEntity) : CometChat.CallbackListener<Void?>() {
        override fun onSuccess(Void: Void?) {
            Log.d("CHAT_TAG", "markDel : " + messageTable.messageId)
        }

        override fun onError(e: CometChatException) {
            e.printStackTrace()
        }
    }

    /**
     * Same as MarkDeliveredCallback, but for read marks.
     */
    class MarkReadCallback(private val messageTable: ChatMessageEntity) : CometChat.CallbackListener<Void?>() {
        override fun onSuccess(Void: Void?) {
            Log.d("CHAT_TAG", "markSeen : " + messageTable.messageId)
        }

        override fun onError(e: CometChatException) {
            e.printStackTrace()
        }
    }
}
