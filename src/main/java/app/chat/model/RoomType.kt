/*
 * Each constant carries the server's receiver type string; for example, GROUP.toString() gives
 * "group".
 */
package app.chat.model

/**
 * A chat room is with one user or with a group; toString gives the chat server's receiver type.
 */
enum class RoomType(private val receiverType: String) {
    INDIVIDUAL("user"),
    GROUP("group");

    override fun toString(): String = receiverType
}
