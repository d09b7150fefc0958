/*
 * Implements CampaignDao by passing each call on to one of the DAOs that AppDatabase provides.
 * Reads return the DAO's Flow, LiveData or plain value unchanged. Most writes are launched on a
 * private background scope and return before the database changes. updateCampaigns blocks until
 * its write is done, while insertEvent and the suspend methods write on the caller's thread or
 * coroutine. The lock on this instance is held only while a write is launched, or for the whole of
 * updateCampaigns.
 */
package app.chat

import androidx.lifecycle.LiveData
import app.chat.contact.ChatContact
import app.chat.converter.ChatMessageConverter
import app.chat.store.ChatRoom
import app.message.db.ChatMessageEntity
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType
import message.ChatMessage
import com.selrezo.chatSdk.data.local.AppDatabase
import database.CampaignDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ChatDetailLocalRepoImpl(private val database: AppDatabase) : CampaignDao {

    private val userName = "JordanLee"
    /**
     * Because this is a SupervisorJob, one failed write does not cancel the scope or the other
     * writes launched on it.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)


    /**
     * Returns the sync DAO's stream for the group id without mapping or filtering.
     */
    override fun getEventsById(groupId: String): Flow<List<ChatMessage>> {
        return database.getSyncDao().observeByGroupId(groupId)
    }


    override fun getLiveCampaignsByType(
        localRoomId: String,
        userId: String,
        deliveryStatus: DeliveryStatus
    ): LiveData<List<ChatMessageEntity>> {
        return database.getGroupDao().observeMessages(localRoomId, userId, deliveryStatus)
    }

    override fun getCampaignStatus(localRoomId: String): RoomType {
        return database.getConversationDao().getRoomType(localRoomId)
    }


    override fun getLiveCampaignsByEvent(
        userId: String,
        deliveryStatus: DeliveryStatus
    ): LiveData<List<ChatMessageEntity>> {
        return database.getGroupDao().observeMessagesByStatus(userId, deliveryStatus)
    }

    override fun getCampaignsFlow(localRoomId: String): Flow<List<ChatMessageEntity>> {
        return database.getGroupDao().observeMessagesFlow(localRoomId)
    }

    override fun insertCampaign(receiverId: String, localRoomId: String, data: String, messageType: MessageType) {
        // The lock is released as soon as launch returns, so the insert runs later on
        // Dispatchers.Default and is not ordered against other launched writes.
        synchronized(this) {
            scope.launch {
                // The converter builds the entity inside the coroutine, so the caller's thread
                // does no work beyond launching it.
                val entity = ChatMessageConverter.buildMessage(
                    receiverId,
                    localRoomId,
                    data,
                    messageType
                )
                database.getGroupDao().insertMessage(entity)
            }
        }
    }

    override fun countCampaigns(receiverId: String): Int {
        return database.getConversationDao().getUnreadCount(receiverId)
    }

    override fun updateCampaign(messageTable: ChatMessageEntity, messageId: Int, conversationId: String) {
        synchronized(this) {
            // The two updates run one after the other in a single coroutine: first the room's last
            // message is set, then the row is marked SENT and given the messageId.
            scope.launch {
                database.getConversationDao().updateRoomLastMessage(messageTable.localRoomId, conversationId)
                database.getGroupDao().updateDeliveredTimestamp(messageTable.rowId, DeliveryStatus.SENT, messageId)
            }
        }
    }

    override fun getLiveAllCampaigns(): LiveData<List<ChatMessageEntity>> {
        return database.getGroupDao().observeAllMessages()
    }


    override fun updateCampaignStatus(messageId: Int, senderId: String) {
        synchronized(this) {
            scope.launch {
                // Sets the row matching messageId and senderId to SEEN.
                database.getGroupDao().updateStatusById(messageId, DeliveryStatus.SEEN, senderId)
            }
        }
    }

    override fun deleteCampaignById(messageId: Int) {
        synchronized(this) {
            scope.launch {
                // Sets the row's status to DELIVERED and does not remove it.
                database.getGroupDao().updateStatus(messageId, DeliveryStatus.DELIVERED)
            }
        }
    }
    /**
     * Runs directly on the calling thread. It passes two transitions for the same user, owner and
     * row: RECEIVED to SEEN, then DELIVERED to SEEN.
     */
    override fun insertEvent(userId: String, step: Long, localRoomId: String) {
        val statusDao = database.getGroupDao()
        val enumPost = DeliveryStatus.SEEN
        statusDao.updateStatusTransition(
            oldStatus = DeliveryStatus.RECEIVED,
            newStatus = enumPost,
            userId = userId,
            ownerId = localRoomId,
            rowId = step
        )
        database.getGroupDao().updateStatusTransition(
            oldStatus = DeliveryStatus.DELIVERED,
            newStatus = enumPost,
            userId = userId,
            ownerId = localRoomId,
            rowId = step
        )
    }


    override suspend fun deleteCampaignsByIds(ids: List<Long>) {
        // Sets every id in the list to DELIVERED in one DAO call.
        database.getGroupDao().updateStatusForIds(ids, DeliveryStatus.DELIVERED)
    }

    override suspend fun getCampaignById(id: String): ChatContact? {
        return database.getContactDao().getById(id)
    }

    /**
     * Holds the lock for the whole write and then calls notifyAll, which wakes any thread waiting
     * on this object's monitor.
     */
    override fun updateCampaigns(chatRoomsTable: ChatRoom, messages: List<ChatMessageEntity>) {
        synchronized(this) {
            // Blocks until the page is stored, so the caller's next read sees it.
            runBlocking {
                // Reads the last element before any check, so an empty list throws to the caller
                // and nothing from this call is stored.
                val latestId = messages[messages.size - 1].messageId
                val targetId = chatRoomsTable.userOrGroupId
                // Only a room with an id is stored and assigned to the messages
                if (targetId.isNotEmpty()) {
                    // The room is stored before the messages that point to it. With an empty id,
                    // the messages keep their own localRoomId.
                    database.getConversationDao().insertRoom(chatRoomsTable)
                    messages.forEach {
                        it.localRoomId = targetId
                    }
                }
                database.getGroupDao().insertMessageList(messages)
                // If the last message has no messageId, the !! throws here after the room and
                // messages are already stored, so the unread count is not updated.
                database.getConversationDao().updateUnreadCount(targetId, latestId!!)
            }
            (this as java.lang.Object).notifyAll()
        }
    }

    /**
     * The two strings are passed on as ownerId and userId, not as statuses. Both RECEIVED and
     * DELIVERED rows for that owner and user become SEEN.
     */
    override suspend fun updateCampaignState(oldStatus: String, newStatus: String) {
        val statusDao = database.getGroupDao()
        val featuredEnum = DeliveryStatus.SEEN
        statusDao.updateStatusBulk(
            oldStatus = DeliveryStatus.RECEIVED,
            newStatus = featuredEnum,
            ownerId = oldStatus,
            userId = newStatus
        )
        database.getGroupDao().updateStatusBulk(
            oldStatus = DeliveryStatus.DELIVERED,
            newStatus = featuredEnum,
            ownerId = oldStatus,
            userId = newStatus
        )
    }

    override fun clearCampaigns() {
        synchronized(this) {
            scope.launch {
                // Deletes every message row from the group DAO in the background. Rooms and sync
                // events are left as they are.
                database.getGroupDao().deleteAll()
            }
        }
    }

    override fun insertCampaignTrigger(
        chatRoomsTable: ChatRoom,
        event: ChatMessage?,
        message: ChatMessageEntity
    ) {
        synchronized(this) {
            scope.launch {
                database.getConversationDao().insertRoom(chatRoomsTable)

                // Changes the caller's message object, so the caller sees the new localRoomId once
                // the coroutine has run.
                message.localRoomId = chatRoomsTable.userOrGroupId

                // A null event stores only the room and the message.
                if (event != null) {
                    database.getSyncDao().insert(event)
                }
                database.getGroupDao().insertMessage(message)
            }
        }
    }

    override suspend fun getCampaignByName(name: String): ChatMessage? {
        // Looks up a sync event by the given string through findById.
        return database.getSyncDao().findById(name)
    }

}
