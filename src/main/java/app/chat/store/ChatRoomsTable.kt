/*
 * Mutable room record linking its id, last message and update time.
 */
package app.chat.store

import app.chat.model.RoomType

data class ChatRoomsTable(
    var roomId: String,
    var userOrGroupId: String,
    var lastMessageId: Int,
    var type : RoomType,
    var updatedTimestamp: Long
)
