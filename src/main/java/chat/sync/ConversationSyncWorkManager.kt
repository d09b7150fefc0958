/*
 * Pages backwards through the user's text messages on the IO dispatcher and turns each message
 * into a room. Each room is stored once, the first time it is met. A server error or any exception
 * thrown while storing ends the sync as a failed Result, and the rooms already stored stay stored.
 */
package chat.sync

import app.chat.converter.ChatMessageConverter
import app.chat.model.RoomType
import app.chat.store.ChatLocalDataSource
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.core.MessagesRequest
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.Group
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Stores a room for every conversation of the logged-in user on the chat server (one user or one group, known from
 * the user's text messages, newest first) with the group's name or the other user's, and answers the ids of the
 * groups among them.
 */
class ConversationSyncWorkManager(private val chatRoomDbHelper: ChatLocalDataSource) {

    /**
     * Serves as both the page size and the end test: a page shorter than 50 means no older
     * messages remain.
     */
    private val SIZE = 50

    suspend fun fetchConversations(): Result<List<String>> = withContext(Dispatchers.IO) {
        runCatching {
            val request = MessagesRequest.MessagesRequestBuilder()
                .setLimit(SIZE)
                .setTypes(listOf("text"))
                .build()
            val seen = HashSet<String>()
            val groups = ArrayList<String>()
            // The loop relies on repeated fetchPrevious calls on the same request object returning
            // successively older pages.
            do {
                val page = fetchPrevious(request)
                // Reversed so that messages are handled newest first; together with seen, the
                // newest message of each conversation decides the stored room.
                for (message in page.asReversed()) {
                    val room = ChatMessageConverter.toChatRoom(message)
                    // add returns false for a room already met, so older messages of the same
                    // conversation, including those on later pages, are skipped here.
                    if (seen.add(room.roomId)) {
                        chatRoomDbHelper.insertRoom(room)
                        if (room.type == RoomType.GROUP) {
                            groups.add(room.roomId)
                            // For a new group room, the receiver is cast to Group and stored
                            // through insertMessage as the group's contact.
                            chatRoomDbHelper.insertMessage(ChatMessageConverter.toGroupContact(message.receiver as Group))
                        }
                    }
                    // Runs for every message, not just a room's first: whenever the sender's uid
                    // equals the one-to-one room's id, that sender is stored again.
                    if (room.type == RoomType.INDIVIDUAL && message.sender.uid == room.roomId) {
                        chatRoomDbHelper.insertMessage(ChatMessageConverter.toSenderMessage(message.sender))
                    }
                }
            } while (page.size == SIZE)
            // Only group ids are returned; individual rooms are stored but not listed.
            groups
        }
    }

    /**
     * Bridges the SDK callback to a suspend call. onError resumes with the exception, which
     * runCatching turns into Result.failure.
     */
    private suspend fun fetchPrevious(request: MessagesRequest): List<BaseMessage> = suspendCoroutine { continuation ->
        request.fetchPrevious(object : CometChat.CallbackListener<List<BaseMessage>>() {
            override fun onSuccess(result: List<BaseMessage>) {
                continuation.resume(result)
            }

            override fun onError(e: CometChatException) {
                continuation.resumeWithException(e)
            }
        })
    }
}
