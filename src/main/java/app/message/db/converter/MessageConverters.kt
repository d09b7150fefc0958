package app.message.db.converter

import app.chat.model.DeliveryStatus
import app.message.model.MessageType

/**
 * Stores the message enums as their names.
 */
class MessageConverters {
    fun fromMessageType(type: MessageType?): String? = type?.name

    fun toMessageType(value: String?): MessageType =
        MessageType.values().firstOrNull { it.name == value } ?: MessageType.UNKNOWN

    fun fromDeliveryStatus(status: DeliveryStatus?): String? = status?.name

    fun toDeliveryStatus(value: String?): DeliveryStatus =
        DeliveryStatus.values().firstOrNull { it.name == value } ?: DeliveryStatus.WAITING
}
