package events

/** Posted on the call bus when a ringing call ends. */
data class CallEndedEvent(val ended: Boolean)
