/*
 * Several entries alias CallConstants values, so they always equal the strings the call package
 * uses. The rest are literals defined here, and both phones must agree on them.
 */
package constants

import call.CallConstants

/**
 * The keys of a call's metadata and of the status messages the two phones of a call exchange.
 */
object CallKeys {
    /**
     * A literal metadata key; the side writing it and the side reading it must use this exact
     * string.
     */
    const val APARTMENT_ID = "apartmentId"
    const val APARTMENT_NAME = CallConstants.SOURCE_APARTMENT
    const val AVATAR = CallConstants.SOURCE_AVATAR
    const val CALLER_NAME = CallConstants.INITIATOR_NAME
    const val RECEIVER_NAME = CallConstants.RECEIVER_NAME
    const val FLAT_ID = "flatId"
    const val FLAT_TYPE = "flatType"
    const val SOCIETY_ID = "societyId"
    const val SESSION_ID = CallConstants.SESSION_ID

    /** The receiver's phone rings. */
    const val INCOMING_CALL = "incomingCall"
    /** The receiver takes no intercom calls. */
    const val RESTRICTED = "restricted"
    /** The receiver is in another call. */
    const val BUSY = "busy"
    /** The other party is back online. */
    const val UPDATE_STATUS = CallConstants.BACK_TO_ONLINE
    /** The other party is still in the call. */
    const val PING = "ping"

    /** Call states shown on the ringing screen. */
    const val RINGING = CallConstants.RINGING
    /**
     * A user-visible English text, unlike the status keys above.
     */
    const val USER_RESTRICTED_VOICE_CALLS = "Not taking intercom calls"
}
