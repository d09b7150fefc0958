/*
 * Builds CometChat outgoing messages from a stored ChatMessageEntity and copies its sentTimestamp
 * onto them. Text messages pick a user or group receiver from the room type and carry the row id
 * in their metadata. Media messages are always sent as an image to a user receiver, using a File
 * made from mediaRemoteUrl.
 */
package app.chat.messages

import app.message.db.ChatMessageEntity
import app.chat.model.RoomType
import com.cometchat.pro.models.MediaMessage
import com.cometchat.pro.models.TextMessage
import org.json.JSONObject
import java.io.File

class OutgoingMessageBuilder(
    private var messageTable: ChatMessageEntity
) {

    fun toMediaMessage(): MediaMessage {
        val message = MediaMessage(
            messageTable.receiverId,
            File(messageTable.mediaRemoteUrl),
            "image",
            "user"
        )

        message.sentAt = messageTable.sentTimestamp

        return message
    }

    fun toTextMessage(): TextMessage {
        // Every room type other than INDIVIDUAL is sent as a group message.
        val receiverType = if (messageTable.chatType == RoomType.INDIVIDUAL) {
            "user"
        } else {
            "group"
        }

        val message = TextMessage(
            messageTable.receiverId ?: "",
            messageTable.messageData ?: "",
            receiverType
        )

        message.sentAt = messageTable.sentTimestamp

        val metadata = JSONObject()
        // The row id travels under the "local_id" metadata key with the sent message.
        metadata.put("local_id", messageTable.rowId)
        message.metadata = metadata

        return message
    }
}
