/*
 * Loads the chat users in pages for Paging by turning the SDK's callback-based UsersRequest into a
 * suspend call. The request tracks its own position, so each load fetches the following batch. The
 * page key only counts loads and is never passed to the request.
 */
package userlist

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.core.UsersRequest
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.User
import helper.ChatHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Pages of the chat server's users, the logged-in user left out; the request moves on one page a load.
 */
class UserListPagingSource(
    private val pageSize: Int,
    private val usersRequest: UsersRequest
) : PagingSource<Int, User>() {

    /**
     * Returning null makes a refresh load with key 0.
     */
    override fun getRefreshKey(state: PagingState<Int, User>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, User> {
        val page = params.key ?: 0
        return try {
            val users = fetchNext()
            val me = ChatHelper.getCurrentUser().uid
            LoadResult.Page(
                data = users.filter { !it.uid.equals(me, ignoreCase = true) },
                prevKey = null,
                nextKey = if (users.size < pageSize) null else page + 1
            )
        } catch (e: CometChatException) {
            LoadResult.Error(e)
        }
    }

    private suspend fun fetchNext(): List<User> = suspendCoroutine { continuation ->
        usersRequest.fetchNext(object : CometChat.CallbackListener<List<User>>() {
            override fun onSuccess(result: List<User>) {
                continuation.resume(result)
            }

            override fun onError(e: CometChatException) {
                continuation.resumeWithException(e)
            }
        })
    }
}
