package app.chat.participant

/**
 * One member of a group chat.
 */
data class ParticipantEntity(
    val groupId: String,
    val uid: String
)
