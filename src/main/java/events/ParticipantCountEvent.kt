package events

import com.cometchat.pro.models.User

/** Posted when the other party has joined the call. */
data class ParticipantCountEvent(val user: User?)
