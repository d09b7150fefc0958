package events

/**
 * A phone or app call changed state ("cancelled", "rejected", or just active); listeners that use
 * the microphone let go of it.
 */
class CallStateEvent(val state: String) {
    constructor(active: Boolean) : this(if (active) "active" else "idle")
}
