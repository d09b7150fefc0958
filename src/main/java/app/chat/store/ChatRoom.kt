package app.chat.store

/**
 * A chat room as the chat sync hands it over: the stored room row.
 */
typealias ChatRoom = ChatRoomsTable
