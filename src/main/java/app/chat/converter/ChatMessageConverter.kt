/*
 * Stateless mapping between CometChat SDK objects and the app's chat rows. An incoming message
 * goes through toLocalRoomId to pick its room key, toChatRoom to build a room row stamped with the
 * message id and send time, and toEntities to become stored rows through ChatMessageMapper. A
 * message typed locally becomes an unsynced, WAITING row through buildMessage. The current user
 * comes from ChatHelper on every call that needs it.
 */
package app.chat.converter

import app.chat.messages.ChatMessageMapper
import app.chat.model.DeliveryStatus
import app.chat.model.RoomType
import app.chat.store.ChatRoom
import app.chat.util.ClockUtils
import app.message.db.ChatMessageEntity
import app.message.model.MessageType
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.Group
import com.cometchat.pro.models.User
import helper.ChatHelper
import message.ChatMessage

/**
 * Turns the chat server's messages and users into the rows the chat stores, and a typed message into a row to send.
 * A room is known by the other party's id: the other user's uid, or the group's id.
 */
object ChatMessageConverter {

    fun toLocalRoomId(message: BaseMessage): String = when {
        message.receiverType == "group" -> message.receiverUid
        message.sender.uid.equals(ChatHelper.getCurrentUser().uid, ignoreCase = true) -> message.receiverUid
        else -> message.sender.uid
    }

    fun toChatRoom(message: BaseMessage): ChatRoom {
        // The same key fills both of the first two room fields.
        val roomId = toLocalRoomId(message)
        return ChatRoom(
            roomId,
            roomId,
            message.id,
            if (message.receiverType == "group") RoomType.GROUP else RoomType.INDIVIDUAL,
            message.sentAt
        )
    }

    /**
     * Falls back to the uid when the user has no name. toGroupContact below does the same with the
     * group id.
     */
    fun toSenderMessage(user: User): ChatMessage = ChatMessage(user.uid, user.name ?: user.uid)

    fun toGroupContact(group: Group): ChatMessage = ChatMessage(group.guid, group.name ?: group.guid)

    /**
     * Null entries are dropped, not mapped.
     */
    fun toEntities(messages: List<BaseMessage?>): List<ChatMessageEntity> =
        messages.filterNotNull().map { ChatMessageMapper(it).toChatMessage() }

    fun convert(messages: List<BaseMessage>): List<ChatMessageEntity> = toEntities(messages)

    /**
     * A message typed here, waiting to be sent; media messages keep their file's path.
     */
    fun buildMessage(receiverId: String, localRoomId: String, data: String, messageType: MessageType): ChatMessageEntity {
        // Text keeps its content only in messageData. For other types, data (the file path) goes
        // into both media fields.
        val media = if (messageType == MessageType.TEXT) "" else data
        return ChatMessageEntity(
            localRoomId = localRoomId,
            senderId = ChatHelper.getCurrentUser().uid,
            receiverId = receiverId,
            messageData = data,
            messageType = messageType,
            sentTimestamp = ClockUtils.now(),
            deliveredTimestamp = null,
            deliveryStatus = DeliveryStatus.WAITING,
            mediaLocalUrl = media,
            mediaRemoteUrl = media,
            isSync = false
        )
    }
}
