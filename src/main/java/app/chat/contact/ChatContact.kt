package app.chat.contact

import message.ChatMessage

/**
 * A chat contact (a group or a user) as stored for the chat header: id, name and picture.
 */
typealias ChatContact = ChatMessage
