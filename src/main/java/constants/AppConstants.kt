package constants

/**
 * Extras and texts of the call screens.
 */
object AppConstants {
    const val EXTRA_SESSION_ID = "sessionId"
    const val CALL_STATUS_TEXT = "Connecting"
}
