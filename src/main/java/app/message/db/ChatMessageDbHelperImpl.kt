package app.message.db

import com.selrezo.chatSdk.data.local.AppDatabase

class ChatMessageDbHelperImpl(private val appDatabase: AppDatabase) : ChatMessageDbHelper {
    override suspend fun getLastMessageId(localRoomId: String): Int? {
        // Returns 0, never null, when the room has no stored messages; the last message is the one
        // with the highest messageId.
        return appDatabase.getGroupDao().getLastMessage(localRoomId)?.messageId ?: 0
    }

    override suspend fun insertMessages(messages: List<MessageTable>) {
        appDatabase.getGroupDao().insertMessageList(messages)
        // Throws on an empty list, and on a last message with a null messageId, after the insert
        // has already run.
        val lastMessage = messages[messages.size - 1]
        appDatabase.getConversationDao().updateUnreadCount(
            roomId = lastMessage.localRoomId, messageId = lastMessage.messageId!!
        )
    }

    override suspend fun getMessageCount(localRoomId: String): Int {
       return appDatabase.getGroupDao().getMessageCount(localRoomId)
    }

    override suspend fun getLastMessage(localRoomId: String): MessageTable? {
        return appDatabase.getGroupDao().getLastMessage(localRoomId)
    }


}
