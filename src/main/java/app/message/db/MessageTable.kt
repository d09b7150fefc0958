package app.message.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType
import app.chat.util.ClockUtils

/**
 * The stored chat messages, as the message DAO names its rows.
 */
typealias MessageTable = ChatMessageEntity

@Entity(tableName = "messages")
data class ChatMessageEntity(
    val messageId : Int ?= null,
    @ColumnInfo(name = "localGroupId")
    var localRoomId: String,
    val senderId : String,
    val receiverId : String,
    val messageData: String,
    val messageType: MessageType = MessageType.TEXT,
    val sentTimestamp: Long = ClockUtils.now(),
    val deliveredTimestamp: Long? = 0L,
    val deliveryStatus : DeliveryStatus  = DeliveryStatus.WAITING,
    val mediaLocalUrl : String = "",
    val mediaRemoteUrl : String = "",
    val thumbUrl: String? = "",
    val isSync : Boolean = false
) {
    /**
     * Declared in the class body, so it is left out of the data class equals and copy. Its value
     * of 0 makes Room generate an id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0

    /**
     * Not persisted. It is INDIVIDUAL on every instance, including rows loaded from the database.
     */
    @Ignore
    val chatType: RoomType = RoomType.INDIVIDUAL
}
