package events

import com.cometchat.pro.models.User

/** Posted when the call's participant list changes. */
data class UserListUpdatedEvent(val users: List<User>?)
