package message

/**
 * A chat user as stored with the messages: id, display name and picture.
 */
data class ChatMessage(
    val uid: String,
    val name: String,
    val imageUrl: String = ""
)
