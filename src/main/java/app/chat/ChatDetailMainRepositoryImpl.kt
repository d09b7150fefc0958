/*
 * Connects a local message store to a remote chat service. Reads go straight to the local
 * CampaignDao, while most writes and outgoing sends run in a background IO scope. At construction
 * the repository registers itself as the registry's listener, so service results come back through
 * the ResultCallback methods and are written locally. Rows passed to deleteCampaigns are handed
 * over at most once each, and a full batch of 50 from onBatchResult starts another count-based
 * update.
 */
package app.chat

import message.ChatMessage
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType
import androidx.lifecycle.LiveData
import app.chat.contact.ChatContact
import app.message.db.ChatMessageEntity
import database.CampaignCacheDao
import database.CampaignDao
import database.DaoRegistry
import database.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.chat.store.ChatRoomsTable

class ChatDetailMainRepositoryImpl(
    chatDetailRemoteDataSource: DaoRegistry,
    chatDetailLocalDataSource: CampaignDao
) : CampaignCacheDao, ResultCallback {

    private var remoteDataSource = chatDetailRemoteDataSource
    private var localDataSource = chatDetailLocalDataSource
    /**
     * SupervisorJob keeps one failed launched coroutine from cancelling the scope or the other
     * writes.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Row ids already passed to the remote side by deleteCampaigns. Ids are only ever added, so an
     * id stays here for the life of this instance.
     */
    private val handedOver = HashSet<Long>()

    /**
     * Registers this object for the registry's callbacks and gives the registry the same local
     * store that this class reads.
     */
    init {
        remoteDataSource.addListener(this)
        remoteDataSource.setDao(localDataSource)
    }

    override fun getEventsById(groupId: String): Flow<List<ChatMessage>> = localDataSource.getEventsById(groupId)

    override fun getLiveCampaignsByType(
        localRoomId: String,
        userId: String,
        deliveryStatus: DeliveryStatus,
    ): LiveData<List<ChatMessageEntity>> =
        localDataSource.getLiveCampaignsByType(localRoomId, userId, deliveryStatus)

    override fun updateCampaigns(messgages: List<ChatMessageEntity>) {
        scope.launch {
            // Both calls run in order inside one coroutine, so the remote insert starts only after
            // the local delete call returns.
            localDataSource.deleteCampaignsByIds(messgages.map { it.rowId })
            remoteDataSource.insertCampaigns(messgages)
        }
    }


    override fun getLiveCampaignsByEvent(
        userId: String,
        deliveryStatus: DeliveryStatus,
    ): LiveData<List<ChatMessageEntity>> = localDataSource.getLiveCampaignsByEvent(userId, deliveryStatus)

    override fun getCampaignsFlow(localRoomId: String): Flow<List<ChatMessageEntity>> =
        localDataSource.getCampaignsFlow(localRoomId)

    override fun insertCampaign(
        receiverId: String,
        localRoomId: String,
        data: String,
        messageType: MessageType
    ) {
        scope.launch {
            localDataSource.insertCampaign(receiverId, localRoomId, data, messageType)
        }
    }

    override suspend fun getCampaignById(name: String): ChatMessage? = localDataSource.getCampaignByName(name)

    override fun onCampaignUpdated(
        messageTable: ChatMessageEntity,
        campaignId: Int,
        conversationId: String
    ) {
        // Unlike the launched writes, the callback writes run on whichever thread the registry
        // calls them from.
        localDataSource.updateCampaign(messageTable, campaignId, conversationId)
    }

    override fun getLiveAllCampaigns(): LiveData<List<ChatMessageEntity>> = localDataSource.getLiveAllCampaigns()

    override fun onEventError(code: Int, senderId: String) {
        localDataSource.updateCampaignStatus(code, senderId)
    }

    override fun onStatusChanged(campaignId: Int) {
        localDataSource.deleteCampaignById(campaignId)
    }

    override fun insertEvent(userId: String, timestamp: Long, localRoomId: String) {
        localDataSource.insertEvent(userId, timestamp, localRoomId)
    }

    override fun deleteCampaigns(messgages: List<ChatMessageEntity>) {
        // The unsent rows come again on every change until each is marked sent; a row already
        // handed to the chat service is not sent again.
        val unsent = messgages.filter { handedOver.add(it.rowId) }
        // The filter has already run on the calling thread. If rows 7 and 8 come in and then rows
        // 8 and 9, the second call sends only row 9.
        scope.launch {
            unsent.forEach {
                // The room type is looked up for each row from its localRoomId. TEXT rows go
                // through updateStatus and every other type through updateStatusAsync.
                val roomType = localDataSource.getCampaignStatus(it.localRoomId)
                if (it.messageType == MessageType.TEXT) {
                    remoteDataSource.updateStatus(roomType, it)
                } else {
                    remoteDataSource.updateStatusAsync(roomType, it)
                }
            }
        }
    }

    override suspend fun getCampaignsAsync(id: String): ChatContact? {
        return localDataSource.getCampaignById(id)
    }

    override fun onTriggerResult(
        chatRoomsTable: ChatRoomsTable,
        chatMessage: ChatMessage?,
        messageTable: ChatMessageEntity
    ) {
        localDataSource.insertCampaignTrigger(
            chatRoomsTable,
            chatMessage,
            messageTable
        )
    }


    override fun onBatchResult(chatRoomsTable: ChatRoomsTable, messageTables: List<ChatMessageEntity>) {
        // An empty batch writes nothing and ends the paging.
        if (messageTables.isNotEmpty()) {
            scope.launch {
                localDataSource.updateCampaigns(
                    chatRoomsTable,
                    messageTables
                )
                // a full batch of 50 was received, so fetch the next one
                if (messageTables.size == 50) {
                    // A batch of exactly 50 starts another update, while 49 or fewer ends the
                    // chain here. The call launches its own coroutine in the same scope.
                    updateCampaignState(chatRoomsTable.userOrGroupId, chatRoomsTable.type)
                }
            }
        }
    }

    override fun updateCampaignState(receiverId: String, receiverType: RoomType) {
        scope.launch {
            val count = localDataSource.countCampaigns(receiverId)

            // With zero local rows for the receiver, the remote side is asked to delete it by id
            // and type. Otherwise it is given the current count, for example 120.
            if (count == 0) {
                remoteDataSource.deleteById(
                    receiverId,
                    receiverType
                )
            } else {
                remoteDataSource.updateCampaignState(
                    receiverId,
                    count,
                    receiverType
                )
            }
        }
    }

    /**
     * Runs in the caller's coroutine rather than the scope, so the local update finishes before
     * the rows reach the registry.
     */
    override suspend fun insertCampaignBatch(
        messages: List<ChatMessageEntity>,
        userId: String,
        localRoomId: String
    ) {
        localDataSource.updateCampaignState(localRoomId, userId)
        remoteDataSource.deleteCampaigns(messages)
    }

    override fun clearCampaigns() {
        // Neither clear nor reset touches handedOver, so ids recorded there are still skipped
        // afterwards.
        remoteDataSource.clearAll()
    }

    override fun deleteAllCampaigns() {
        remoteDataSource.reset()
    }
}
