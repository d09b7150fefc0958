/*
 * PaymentMethod holds only UPI, so a when over it needs one branch.
 */
package constants

/**
 * Extras and texts of the call screens, and the payment methods of a service payment.
 */
object AppConstants {
    const val EXTRA_SESSION_ID = "sessionId"
    const val CALL_STATUS_TEXT = "Connecting"

    enum class PaymentMethod { UPI }
}
