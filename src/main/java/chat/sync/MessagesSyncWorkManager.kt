/*
 * Pulls text messages from the CometChat SDK for every room in local storage, saves them to the
 * message database and marks them delivered. execute runs the work on the IO dispatcher, and
 * fetchMessagesForConversations builds one request per room. It launches one coroutine per room in
 * a new scope and waits for all of them. Each fetch method turns the SDK callback into a suspend
 * call and pages in steps of 50, saving each page before it asks for the next. The Result of each
 * room's fetch is not read by launch, so execute reports only exceptions thrown while loading
 * rooms or joining.
 */
package chat.sync

import app.chat.model.RoomType
import app.chat.store.ChatLocalDataSource
import app.message.db.ChatMessageDbHelper
import app.message.db.MessageDeliveryMarker
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.core.MessagesRequest
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.BaseMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import helper.ChatHelper
import app.chat.converter.ChatMessageConverter

class MessagesSyncWorkManager(private val chatRoomDbHelper: ChatLocalDataSource, private val chatMessageDbHelper: ChatMessageDbHelper, private val chatMessageRemoteHelper: MessageDeliveryMarker) {
    /**
     * runCatching turns an exception thrown here, for example from getAllRooms, into a
     * Result.failure instead of letting it propagate.
     */
    suspend fun execute(): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            fetchMessagesForConversations().getOrThrow()
        }
    }

    private suspend fun fetchMessagesForConversations(): Result<Unit> {
        val jobs = ArrayList<Job>()
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val roomList = chatRoomDbHelper.getAllRooms()
        for (room in roomList) {
            val messagesRequest = MessagesRequest.MessagesRequestBuilder()
                .setLimit(50)
                .setTypes(listOf("text"))

            val lastMessageId: Int
            // Individual rooms are queried by user id with setUID, and group rooms by group id
            // with setGUID. Both look up the last stored message by the same userOrGroupId.
            if (room.type == RoomType.INDIVIDUAL) {
                messagesRequest.setUID(room.userOrGroupId)
                lastMessageId = chatMessageDbHelper.getLastMessageId(room.userOrGroupId) ?: 0
            } else {
                messagesRequest.setGUID(room.userOrGroupId)
                lastMessageId = chatMessageDbHelper.getLastMessageId(room.userOrGroupId) ?: 0
            }

            // A positive id means the room already has stored messages, so only newer ones are
            // fetched after that id. A 0 from a missing id starts from the latest message and
            // pages backwards.
            if (lastMessageId > 0) {

                messagesRequest.setMessageId(lastMessageId)
                jobs.add(coroutineScope.launch { fetchNextMessages(messagesRequest.build(), room.userOrGroupId, lastMessageId) })
            } else  {

                jobs.add(coroutineScope.launch { fetchPreviousMessages(messagesRequest.build(), room.userOrGroupId, lastMessageId) })
            }
        }

        // Suspends until every room's coroutine finishes, whether it succeeded or failed.
        jobs.joinAll()
        return Result.success(Unit)
    }

    /**
     * The same request object is passed to each recursive call, so every page is requested through
     * one builder-configured request.
     */
    private suspend fun fetchNextMessages(request: MessagesRequest, userOrGroupId: String, lastMessageId: Int): Result<Unit> =
        suspendCoroutine { coroutine ->
            request.fetchNext(object : CometChat.CallbackListener<List<BaseMessage>>() {
                override fun onSuccess(messages: List<BaseMessage>?) {
                    // The save step is a suspend call, so it runs in a coroutine launched from the
                    // SDK callback.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (messages.isNullOrEmpty()) {
                            coroutine.resume(Result.success(Unit))
                            return@launch
                        }
                        saveMessageInDbAndUpdateStatus(messages)
                        // A full page means more messages may follow
                        if (messages.size != 50)
                            coroutine.resume(Result.success(Unit))
                        else {
                            coroutine.resume(fetchNextMessages(request, userOrGroupId, lastMessageId))
                        }
                    }
                }

                override fun onError(e: CometChatException) {
                    e.printStackTrace()
                    // A failure on a later page comes back after the earlier pages have already
                    // been saved and marked delivered.
                    coroutine.resume(Result.failure(e))
                }
            })
        }

    /**
     * Mirrors fetchNextMessages, but walks toward older messages with fetchPrevious.
     */
    private suspend fun fetchPreviousMessages(request: MessagesRequest, userOrGroupId: String, lastMessageId: Int): Result<Unit> =
        suspendCoroutine { coroutine ->
            request.fetchPrevious(object : CometChat.CallbackListener<List<BaseMessage>>() {
                override fun onSuccess(messages: List<BaseMessage>?) {
                    CoroutineScope(Dispatchers.IO).launch {
                        if (messages.isNullOrEmpty()) {
                            coroutine.resume(Result.success(Unit))
                            return@launch
                        }
                        saveMessageInDbAndUpdateStatus(messages)
                        // A full page means more messages may follow
                        if (messages.size != 50)
                            coroutine.resume(Result.success(Unit))
                        else {
                            coroutine.resume(fetchPreviousMessages(request, userOrGroupId, lastMessageId))
                        }
                    }
                }

                override fun onError(e: CometChatException) {
                    e.printStackTrace()
                    coroutine.resume(Result.failure(e))
                }
            })
        }

    private suspend fun saveMessageInDbAndUpdateStatus(messages: List<BaseMessage>) {
        if (messages.isEmpty()) return
        val messageEntities = ChatMessageConverter.convert(messages)
        // Messages are inserted before they are marked delivered. If the insert throws, the
        // delivery marking never runs for this page.
        chatMessageDbHelper.insertMessages(messageEntities)
        chatMessageRemoteHelper.markDelivered(messageEntities)
    }
}
