/*
 * Exception subclass forwarding its message to Exception, so handlers can catch it by its own
 * type.
 */
package app.exceptions

class PushNetworkException(detailMessage: String) : Exception(detailMessage)
