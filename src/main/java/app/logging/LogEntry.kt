/*
 * Log record pairing a type and time with a message.
 */
package app.logging

class LogEntry(
    val logType: String,
    val time: String,
    val remoteMessage: RemoteMessage,
)
