/*
 * Flattened row for the room list, pairing a room with fields from its last message and profile
 * fields.
 */
package app.chat.store

import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType

/**
 * The user and group profile fields are all nullable, so a row can carry either set. Status and
 * unreadCount are non-null and need a value in every row.
 */
data class ChatRoomsWithUsersAndLastMessage(
    val localRoomId: String,
    val userOrGroupId: String,
    val lastMessageId: Int,
    val type: RoomType,
    val updatedTimestamp: Long,
    val senderId: String?,
    val messageData: String?,
    val messageType: MessageType,
    val deliveryStatus: DeliveryStatus,
    val sentTimestamp: Long,
    val userId: String?,
    val userName: String?,
    val profilePic: String?,
    val groupId: String?,
    val groupName: String?,
    val groupIcon: String?,
    val status: Boolean,
    val unreadCount: Int,
)
