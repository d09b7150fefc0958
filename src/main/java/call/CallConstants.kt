/*
 * Gathers the call constants in one object. The keys and status strings travel between the two
 * sides of a call, so both sides must use the same spelling. Each is a const val, so Java callers
 * read them as plain static fields.
 */
package call

/**
 * Keys of a call's metadata and of the status messages the two sides exchange, the notification
 * ids of the call screens, and the texts shown for a call's state.
 */
object CallConstants {
    const val SOURCE_APARTMENT = "sourceApartment"
    const val SOURCE_AVATAR = "sourceAvatar"
    const val INITIATOR_NAME = "initiatorName"
    const val DESTINATION_APARTMENT = "destinationApartment"
    const val DESTINATION_AVATAR = "destinationAvatar"
    const val RECEIVER_NAME = "receiverName"
    const val SESSION_ID = "sessionId"
    const val BACK_TO_ONLINE = "backToOnline"

    const val RINGING = "ringing"
    /**
     * The case is mixed: RINGING is lowercase while these two are capitalised, so keep each as
     * written.
     */
    const val CONNECTED = "Connected"
    const val RE_CONNECTING = "Reconnecting"
    const val OUTGOING_CONTENT_TEXT = "Calling"

    /**
     * Separate ids keep the incoming and outgoing call notifications from replacing each other.
     */
    const val INCOMING_NOTIFICATION_ID = 1101
    const val OUTGOING_NOTIFICATION_ID = 1102

    enum class CallType {
        INCOMING,
        OUTGOING
    }
}
