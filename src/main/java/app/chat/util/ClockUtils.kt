/*
 * Integer division drops the milliseconds: 1700000000999 ms becomes 1700000000 s.
 */
package app.chat.util

/**
 * The chat's clock: seconds since the epoch, the unit the chat server stamps messages with.
 */
object ClockUtils {
    fun now(): Long = System.currentTimeMillis() / 1000
}
