/*
 * Copies each listed group's members into local storage as message and receipt pairs, fetching
 * members page by page through the chat SDK. execute walks the groups one after another on the
 * default dispatcher. fetchGroupMembers turns the callback-based fetch into a suspend call and
 * calls itself again while pages come back full.
 */
package chat.sync

import app.chat.store.ChatLocalDataSource
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.core.GroupMembersRequest
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.GroupMember
import le.DoorUtilityHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupUserSyncWorkManager(private val chatRoomDbHelper: ChatLocalDataSource) {

    /**
     * This is both the page size requested and the count that signals another page may follow.
     */
    private val SIZE = 50

    /**
     * A null list is treated as empty, and each group's pages all finish before the next group
     * starts.
     */
    suspend fun execute(allConversationID: List<String>?): Result<Unit> = withContext(Dispatchers.Default) {
        runCatching {
            allConversationID.orEmpty().forEach { groupID ->
                val membersRequest = GroupMembersRequest.GroupMembersRequestBuilder(groupID)
                    .setLimit(SIZE)
                    .build()
                fetchGroupMembers(groupID, membersRequest)
            }
        }
    }

    /**
     * The same request object is reused for every page of one group.
     */
    private suspend fun fetchGroupMembers(groupID: String, membersRequest: GroupMembersRequest): Result<Unit> = suspendCoroutine { continuation ->
        membersRequest.fetchNext(object : CometChat.CallbackListener<List<GroupMember>>() {
            override fun onSuccess(groupMemberList: List<GroupMember>?) {
                CoroutineScope(Dispatchers.Default).launch {
                    // A null or empty page ends this group's sync with success.
                    if (groupMemberList.isNullOrEmpty()) {
                        return@launch continuation.resume(Result.success(Unit))
                    } else {
                        with(DoorUtilityHelper) { groupMemberList.toMessageReceipts(groupID) }.forEach {
                            chatRoomDbHelper.insertMessage(it.message)
                            chatRoomDbHelper.updateReceipt(it.receipt)
                        }
                        // A full page means more members may follow, so fetch the next page
                        if (groupMemberList.size == SIZE) {
                            // With 120 members, the pages are 50, 50 and 20, so recursion stops
                            // after the third fetch. Exactly 50 members costs one extra fetch that
                            // returns empty.
                            val recursive = fetchGroupMembers(groupID, membersRequest)
                            continuation.resume(recursive)
                        } else {
                            continuation.resume(Result.success(Unit))
                        }
                    }
                }
            }

            // Errors resume the coroutine with a failure instead of throwing.
            override fun onError(e: CometChatException) {
                e.printStackTrace()
                continuation.resume(Result.failure(e))
            }
        })
    }

}
