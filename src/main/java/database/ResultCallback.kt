/*
 * Declares the listener contract registered through DaoRegistry.addListener. onBatchResult and
 * onTriggerResult mirror CampaignDao.updateCampaigns and insertCampaignTrigger argument for
 * argument, and other methods report integer codes.
 */
package database

import app.chat.store.ChatRoom
import app.message.db.ChatMessageEntity
import message.ChatMessage

interface ResultCallback {

    fun onBatchResult(room: ChatRoom, payload: List<ChatMessageEntity>)

    fun onEventError(errorCode: Int, errorMessage: String)

    fun onCampaignUpdated(
        campaign: ChatMessageEntity,
        status: Int,
        deliveryState: String
    )

    fun onTriggerResult(trigger: ChatRoom, image: ChatMessage?, payload: ChatMessageEntity)

    fun onStatusChanged(errorCode: Int)
}
