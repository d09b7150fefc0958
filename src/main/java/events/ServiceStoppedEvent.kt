package events

/** Posted on the call bus when the ongoing-call service stops. */
data class ServiceStoppedEvent(val stopped: Boolean)
