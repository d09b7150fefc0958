/*
 * Sends CometChat delivery receipts for a batch of stored messages. It skips messages already SEEN
 * and messages the current user sent. The outcome is only logged; no local row status is changed
 * here.
 */
package app.message.db

import android.util.Log
import app.chat.model.DeliveryStatus
import helper.ChatHelper
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException

class MessageDeliveryMarkerImpl : MessageDeliveryMarker {

    override fun markDelivered(messageList: List<MessageTable>) {
        messageList.filter {
            it.deliveryStatus != DeliveryStatus.SEEN
        }.forEach { message -> sendDeliveryReceipt(message) }


    }

    private fun sendDeliveryReceipt(message: MessageTable){
        // Messages sent by the current user get no delivery receipt
        if (message.senderId.equals(
                ChatHelper.getCurrentUser().getUserId(),
                ignoreCase = true
            )
        )
            return
        // A message without a server id throws here, which also stops the receipts for the rest of
        // the batch.
        val messageId = message.messageId!!
        // The sender's id is passed in both the receiver and sender positions, with receiver type
        // "user".
        CometChat.markAsDelivered(
            messageId,
            message.senderId,
            "user",
            message.senderId,
            DeliveryReceiptCallback(message)
        )
    }
    class DeliveryReceiptCallback(private val message: MessageTable) : CometChat.CallbackListener<Void>() {
        override fun onSuccess(result: Void?) {
            Log.d("CHAT_TAG", "markDel : ${message.messageId}")
        }

        override fun onError(e: CometChatException) {
            e.printStackTrace()
        }
    }
}
