/*
 * Builds a paged room list for the given user id.
 */
package app.chat.store

import androidx.paging.PagingSource

interface ChatRoomsWithUsersSource {

    fun observeRoomsWithUsers(uid: String): PagingSource<Int, ChatRoomsWithUsersAndLastMessage>
}
