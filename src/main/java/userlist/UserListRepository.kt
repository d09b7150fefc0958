package userlist

import androidx.paging.Pager
import androidx.paging.PagingData
import app.chat.model.RoomType
import app.chat.store.ChatLocalDataSource
import app.chat.store.ChatRoomsTable
import app.chat.util.ClockUtils
import com.cometchat.pro.models.User
import kotlinx.coroutines.flow.Flow
import message.ChatMessage
import paging.UserPagingConfig

/**
 * The users one may start a chat with, and the start of a chat: the user and the room are stored, so that the
 * room is listed and its header named.
 */
class UserListRepository(
    private val pagingSource: () -> UserListPagingSource,
    private val pagingConfig: UserPagingConfig,
    private val chatLocalDataSource: ChatLocalDataSource
) {

    fun users(): Flow<PagingData<User>> = Pager(pagingConfig.config, pagingSourceFactory = pagingSource).flow

    suspend fun startChat(user: User): ChatRoomsTable {
        chatLocalDataSource.insertMessage(ChatMessage(user.uid, user.name ?: user.uid))
        val room = chatLocalDataSource.getRoom(user.uid)
            ?: ChatRoomsTable(user.uid, user.uid, 0, RoomType.INDIVIDUAL, ClockUtils.now())
        chatLocalDataSource.insertRoom(room)
        return room
    }
}
