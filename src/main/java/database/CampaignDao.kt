/*
 * Declares the campaign data-access contract that DaoRegistry.setDao accepts. It mixes blocking
 * calls, suspend calls and observable Flow or LiveData queries over ChatMessageEntity rows.
 * updateCampaigns and insertCampaignTrigger take the same argument shapes as
 * ResultCallback.onBatchResult and onTriggerResult.
 */
package database

import androidx.lifecycle.LiveData
import app.chat.store.ChatRoom
import app.message.db.ChatMessageEntity
import kotlinx.coroutines.flow.Flow
import message.ChatMessage
import app.chat.contact.ChatContact
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType

interface CampaignDao {

    /**
     * The result is a non-null RoomType returned synchronously, so an implementation must give
     * some value for any id.
     */
    fun getCampaignStatus(
        id: String
    ): RoomType

    fun updateCampaigns(
        trigger: ChatRoom,
        otherDate: List<ChatMessageEntity>
    )

    fun insertCampaignTrigger(
        trigger: ChatRoom,
        timeTrigger: ChatMessage?,
        event: ChatMessageEntity
    )

    /**
     * Callers pass both a position and an id, so both have to agree with the row being changed.
     */
    fun updateCampaign(event: ChatMessageEntity, position: Int, id: String)

    fun countCampaigns(id: String): Int

    fun getEventsById(itemId: String): Flow<List<ChatMessage>>

    /**
     * This method takes an Int id, while deleteCampaignsByIds takes Long ids and the lookups take
     * String ids. Callers must convert to the type each method expects.
     */
    fun deleteCampaignById(id: Int)

    fun getLiveAllCampaigns(): LiveData<List<ChatMessageEntity>>

    fun getCampaignsFlow(id: String): Flow<List<ChatMessageEntity>>

    fun getLiveCampaignsByType(
        id: String,
        timesheetEntry: String,
        type: DeliveryStatus
    ): LiveData<List<ChatMessageEntity>>

    fun insertCampaign(
        userName: String,
        userId: String,
        expiryDate: String,
        roomType: MessageType
    )

    fun clearCampaigns()

    suspend fun getCampaignById(id: String): ChatContact?

    suspend fun deleteCampaignsByIds(ids: List<Long>)

    suspend fun getCampaignByName(name: String): ChatMessage?

    suspend fun updateCampaignState(id: String, campaignState: String)

    fun getLiveCampaignsByEvent(s: String, type: DeliveryStatus): LiveData<List<ChatMessageEntity>>

    fun updateCampaignStatus(status: Int, id: String)

    fun insertEvent(id: String, payload: Long, status: String)
}
