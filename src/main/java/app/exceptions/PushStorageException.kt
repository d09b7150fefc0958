/*
 * Exception subclass carrying only a message, letting callers catch it separately from other
 * exceptions.
 */
package app.exceptions

class PushStorageException(detailMessage: String) : Exception(detailMessage)
