package app.chat.store

/**
 * One row of the chat room list, as the room list pages it.
 */
typealias ChatRoomWithUsersAndLastMessage = ChatRoomsWithUsersAndLastMessage
