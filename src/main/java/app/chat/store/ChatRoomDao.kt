/*
 * Data access for chat rooms: unread counts, room type, room lookups, last-message updates and
 * inserts.
 */
package app.chat.store

import app.chat.model.RoomType

interface ChatRoomDao {

    /**
     * Unlike the suspend members, the first three calls block the calling thread.
     */
    fun getUnreadCount(roomId: String): Int

    fun getRoomType(roomId: String): RoomType

    fun getAllRooms(): List<ChatRoomsTable>

    suspend fun getRoom(roomId: String): ChatRoomsTable?

    suspend fun updateUnreadCount(roomId: String, messageId: Int)

    suspend fun updateRoomLastMessage(roomId: String, lastMessageId: String)

    suspend fun insertRoom(room: ChatRoomsTable): Long
}
