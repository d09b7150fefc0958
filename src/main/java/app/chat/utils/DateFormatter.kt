/*
 * Each function multiplies the seconds by 1000 before handing the value to Android's DateFormat,
 * DateUtils or Calendar. Those use the device's locale and time zone, so output and day boundaries
 * follow the user's settings.
 */
package app.chat.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * The dates and times of the chat's messages; timestamps are in seconds, as the chat server gives them.
 */
object DateFormatter {

    fun formatTime(context: Context, timestamp: Long): String =
        DateFormat.getTimeFormat(context).format(Date(timestamp * 1000))

    /**
     * "Today", "Yesterday", or the date.
     */
    fun formatDividerDate(context: Context, timestamp: Long): String {
        val millis = timestamp * 1000
        return when {
            DateUtils.isToday(millis) -> "Today"
            // Adds one day and asks whether that lands today. For example, 23:00 yesterday plus 24
            // hours is 23:00 today, so the result is "Yesterday".
            DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS) -> "Yesterday"
            else -> DateFormat.getMediumDateFormat(context).format(Date(millis))
        }
    }

    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first * 1000 }
        val b = Calendar.getInstance().apply { timeInMillis = second * 1000 }
        // Both year and day of year must match, so the same date in different years counts as a
        // different day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
