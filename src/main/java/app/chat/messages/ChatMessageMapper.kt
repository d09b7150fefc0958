/*
 * Converts one CometChat BaseMessage into a ChatMessageEntity row for local storage. toChatMessage
 * copies ids and timestamps, takes the content from the attachment URL or the message text, maps
 * the type string to MessageType, and derives a delivery status from which timestamps are still
 * zero.
 */
package app.chat.messages

import helper.ChatHelper
import app.chat.converter.ChatMessageConverter
import app.message.db.ChatMessageEntity
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.MediaMessage
import com.cometchat.pro.models.TextMessage

class ChatMessageMapper(
    private val baseMessage: BaseMessage
) {

    /**
     * Checks sentAt, deliveredAt and readAt in that order, and the first one that is zero decides
     * the status. For example, sentAt 1000 and deliveredAt 0 gives SENT if the sender is the
     * current user and RECEIVED otherwise. A null current user also gives RECEIVED, and all three
     * set gives SEEN.
     */
    private fun resolveStatus(message: BaseMessage): DeliveryStatus {
        return when {
            message.sentAt == 0L -> DeliveryStatus.WAITING
            message.deliveredAt == 0L ->
                if (message.sender.uid.equals(ChatHelper.getCurrentUser()?.uid, true)) DeliveryStatus.SENT
                else DeliveryStatus.RECEIVED
            message.readAt == 0L -> DeliveryStatus.DELIVERED
            else -> DeliveryStatus.SEEN
        }
    }

    /**
     * A media message yields its attachment file URL and a text message yields its text. Any other
     * subclass, or a null URL or text, yields an empty string.
     */
    private fun getContent(): String {
        return when (baseMessage) {
            is MediaMessage -> baseMessage.attachment?.fileUrl ?: ""
            is TextMessage -> baseMessage.text ?: ""
            else -> ""
        }
    }

    /**
     * A null or unlisted type string becomes UNKNOWN instead of failing.
     */
    private fun toMessageType(type: String?) = when (type) {
        "text"     -> MessageType.TEXT
        "image"    -> MessageType.IMAGE
        "video"    -> MessageType.VIDEO
        "audio"    -> MessageType.AUDIO
        "file"     -> MessageType.FILE
        else       -> MessageType.UNKNOWN
    }

    /**
     * The row is always built with isSync set to true.
     */
    fun toChatMessage(): ChatMessageEntity {
        return ChatMessageEntity(
            messageId = baseMessage.id,
            localRoomId = ChatMessageConverter.toLocalRoomId(baseMessage),
            senderId = baseMessage.sender.uid,
            receiverId = baseMessage.receiverUid,
            messageData = getContent(),
            messageType = toMessageType(baseMessage.type),
            sentTimestamp = baseMessage.sentAt,
            deliveredTimestamp = baseMessage.deliveredAt,
            deliveryStatus = resolveStatus(baseMessage),
            isSync = true,
        )
    }
}
