/*
 * Groups a status string, a stop-timer flag and a millisecond duration.
 */
package call.event

data class SetOngoingCallStatusText(
    val status: String,
    val stopTimer: Boolean,
    val milliSecToShow: Long
)
