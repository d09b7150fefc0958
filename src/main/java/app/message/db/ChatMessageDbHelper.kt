package app.message.db

/**
 * Suspend contract for per-room message lookups: last id, last message, count, and bulk insert.
 */
interface ChatMessageDbHelper {
    suspend fun getLastMessageId(localRoomId: String): Int?
    suspend fun insertMessages(messages: List<MessageTable>)
    suspend fun getMessageCount(localRoomId:String): Int
    suspend fun getLastMessage(localRoomId: String) : MessageTable?
}
