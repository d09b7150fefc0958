package eventbus

/**
 * The state of a ringing call as the other phone reports it (ringing, or not taking intercom calls): the ringing
 * service routes the audio by it, the ringing screen shows it as the call's status.
 */
data class RingingStateEvent(val state: String) {
    val status: String
        get() = state
}
