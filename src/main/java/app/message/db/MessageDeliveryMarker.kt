package app.message.db

/**
 * Contract for sending delivery receipts for a batch of stored messages.
 */
interface MessageDeliveryMarker {
     fun markDelivered(messageList: List<MessageTable>)
}
