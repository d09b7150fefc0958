/*
 * Declares storage access for ChatMessage rows: two suspend inserts (one returning a Long), a
 * lookup by id that may return null, and a Flow of one group's rows.
 */
package sync

import kotlinx.coroutines.flow.Flow
import message.ChatMessage

/**
 * The chat users synced from the chat server.
 */
interface SyncDao {

    suspend fun insertMessage(user: ChatMessage): Long

    suspend fun insert(user: ChatMessage)

    suspend fun findById(uid: String): ChatMessage?

    /**
     * The members of one group, as they are synced.
     */
    fun observeByGroupId(groupId: String): Flow<List<ChatMessage>>
}
