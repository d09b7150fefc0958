package app.chat.receipt

/**
 * Where a group member has got to in a group's messages: the last message delivered to and read by them.
 */
data class ReceiptEntity(
    val groupId: String,
    val uid: String,
    val deliveredMessageId: Int = 0,
    val readMessageId: Int = 0
)
