/*
 * Formats a room-list timestamp given in seconds: an empty string for zero or negative values, the
 * time of day for today, otherwise the divider date.
 */
package utils

import android.content.Context
import android.text.format.DateUtils
import app.chat.utils.DateFormatter

/**
 * The time of a room's last message in the room list: the time for today, else the date.
 */
object ChatTimeFormatter {

    /**
     * isToday expects milliseconds, hence the factor of 1000, while both DateFormatter calls
     * receive the raw seconds.
     */
    fun format(context: Context, timestamp: Long): String =
        if (timestamp <= 0L) "" else if (DateUtils.isToday(timestamp * 1000)) DateFormatter.formatTime(context, timestamp)
        else DateFormatter.formatDividerDate(context, timestamp)
}
