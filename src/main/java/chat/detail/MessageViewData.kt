/*
 * Pairs one message entity with display data: type, sender name, date text, side, divider text and
 * notch flag. The defaults give an UNKNOWN type from the other side.
 */
package chat.detail

import app.message.db.ChatMessageEntity
import app.message.model.MessageType

data class MessageViewData(
    val model: ChatMessageEntity, 
    val messageType: MessageType = MessageType.UNKNOWN,
    val userName: String? = null,
    val displayDate: String? = null,
    val isSelfMessage: Boolean = false,
    val dividerText: String? = null,
    val shouldShowNotch: Boolean = false
)
