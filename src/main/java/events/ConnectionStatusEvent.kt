package events

/** A call status line to show for delay ms; isTimer keeps it up until the next status. */
data class ConnectionStatusEvent(val message: String, val isTimer: Boolean, val delay: Long)
