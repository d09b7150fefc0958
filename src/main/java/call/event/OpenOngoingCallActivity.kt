/*
 * Value type wrapping a single Boolean flag, compared by value.
 */
package call.event

data class OpenOngoingCallActivity(val b: Boolean)
