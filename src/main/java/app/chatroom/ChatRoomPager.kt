/*
 * Builds a paging Flow over the local room list with pages of 20 rows. Pager calls the factory
 * lambda each time it needs a new PagingSource, so observeRoomsWithUsers must return a fresh
 * source on every call.
 */
package app.chatroom

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import app.chat.store.ChatLocalDataSource
import app.chat.store.ChatRoomWithUsersAndLastMessage

class ChatRoomPager(private val localDbManger: ChatLocalDataSource) {
    fun createPagingFlow(): Flow<PagingData<ChatRoomWithUsersAndLastMessage>> {
        return Pager(
            config = PagingConfig(
                pageSize = 20,
            ),
            pagingSourceFactory = {
                localDbManger.observeRoomsWithUsers()
            }
        ).flow
    }
}
