package eventbus

/**
 * Asks the ringing service to end a call that rings: status "rejected" by the receiver, "cancelled" by the caller,
 * "busy" when the receiver is in another call.
 */
data class RejectCallEvent(val status: String)
