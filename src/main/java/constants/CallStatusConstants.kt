/*
 * CONNECTED reuses CallKeys.RINGING, so the connected and ringing texts always match.
 */
package constants

/**
 * The status of an outgoing call on the ringing screen: calling, then connected once the receiver's phone rings.
 */
object CallStatusConstants {
    const val CALLING = "Calling"
    const val CONNECTED = CallKeys.RINGING
}
