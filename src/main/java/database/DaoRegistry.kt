package database

import app.message.db.ChatMessageEntity
import app.chat.model.DeliveryStatus

/**
 * Holds the active CampaignDao and notifies registered ResultCallback listeners of campaign
 * changes.
 */
interface DaoRegistry {

    fun setDao(dao: CampaignDao)

    fun addListener(callback: ResultCallback)

    fun insertCampaigns(campaigns: List<ChatMessageEntity?>)

    fun updateStatus(status: DeliveryStatus, campaign: ChatMessageEntity)

    /**
     * Async counterpart of updateStatus with the same arguments.
     */
    fun updateStatusAsync(status: DeliveryStatus, campaign: ChatMessageEntity)

    fun deleteCampaigns(campaigns: List<ChatMessageEntity?>)

    fun clearAll()

    fun deleteById(id: String, status: DeliveryStatus)

    fun reset()

    fun updateCampaignState(id: String, position: Int, status: DeliveryStatus)
}
