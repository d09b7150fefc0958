/*
 * Declares a registry contract that receives a CampaignDao through setDao and ResultCallback
 * listeners through addListener. Its writes take RoomType statuses and entity lists, and
 * updateStatus and updateStatusAsync share one signature.
 */
package database

import app.message.db.ChatMessageEntity
import app.chat.model.RoomType

interface DaoRegistry {

    fun setDao(dao: CampaignDao)

    fun addListener(callback: ResultCallback)

    fun insertCampaigns(campaigns: List<ChatMessageEntity>)

    fun updateStatus(status: RoomType, campaign: ChatMessageEntity)

    fun updateStatusAsync(status: RoomType, campaign: ChatMessageEntity)

    fun deleteCampaigns(campaigns: List<ChatMessageEntity>)

    fun clearAll()

    fun deleteById(id: String, status: RoomType)

    fun reset()

    fun updateCampaignState(id: String, position: Int, status: RoomType)
}
