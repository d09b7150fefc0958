/*
 * Plain states with no data. buildMessage starts every outgoing message at WAITING.
 */
package app.chat.model

/**
 * Where a chat message is on its way: waiting to go, sent, delivered, received from another user, seen.
 */
enum class DeliveryStatus {
    WAITING,
    SENT,
    DELIVERED,
    RECEIVED,
    SEEN
}
