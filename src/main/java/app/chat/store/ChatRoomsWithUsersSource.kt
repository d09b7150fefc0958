package app.chat.store

import c1.V_2

/**
 * Caller supplies uid to choose whose rooms are observed.
 */
interface ChatRoomsWithUsersSource {

    fun observeRoomsWithUsers(uid: String): V_2<Int, ChatRoomsWithUsersAndLastMessage>
}
