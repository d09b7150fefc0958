/*
 * Declares the data-access contract for cached campaign rows held as ChatMessageEntity; no
 * implementation is given here. Reads come in three forms: Flow and LiveData queries that keep
 * emitting as data changes, and suspend lookups that return one nullable result.
 */
package database

import androidx.lifecycle.LiveData
import app.message.db.ChatMessageEntity
import kotlinx.coroutines.flow.Flow
import message.ChatMessage
import app.chat.contact.ChatContact
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType

interface CampaignCacheDao {

    fun getCampaignsFlow(primaryUserName: String): Flow<List<ChatMessageEntity>>

    /**
     * This is the only suspend writer in this interface, so it must be called from a coroutine.
     * The other writers are ordinary functions.
     */
    suspend fun insertCampaignBatch(
        campaigns: List<ChatMessageEntity>,
        status: String,
        primaryUserType: String
    )

    fun insertCampaign(event: String, sentAt: String, expiresAt: String, roomType: MessageType)

    fun updateCampaigns(cacheEntity: List<ChatMessageEntity>)

    fun clearCampaigns()

    fun insertEvent(primaryUserType: String, sentAt: Long, expiresAt: String)

    fun getLiveAllCampaigns(): LiveData<List<ChatMessageEntity>>

    /**
     * The result is nullable, so callers must handle the case where nothing matches the id.
     */
    suspend fun getCampaignsAsync(id: String): ChatContact?

    fun deleteCampaigns(cache: List<ChatMessageEntity>)

    fun getLiveCampaignsByType(id: String, status: String, type: DeliveryStatus): LiveData<List<ChatMessageEntity>>

    fun deleteAllCampaigns()

    /**
     * The result is nullable like getCampaignsAsync, but the type is ChatMessage rather than
     * ChatContact.
     */
    suspend fun getCampaignById(id: String): ChatMessage?

    fun getLiveCampaignsByEvent(status: String, type: DeliveryStatus): LiveData<List<ChatMessageEntity>>

    fun getEventsById(primaryUserName: String): Flow<List<ChatMessage>>

    fun updateCampaignState(id: String, status: RoomType)
}
