package app.message.model

/**
 * The kind of a chat list item; DIVIDER is the date line between days.
 */
enum class MessageType {
    TEXT,
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
    GIF,
    DIVIDER,
    UNKNOWN
}
