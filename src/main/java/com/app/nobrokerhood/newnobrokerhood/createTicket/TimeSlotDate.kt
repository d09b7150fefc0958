package com.app.nobrokerhood.newnobrokerhood.createTicket

import androidx.annotation.Keep
import com.app.nobrokerhood.models.TimeSlot

/**
 * One day offered for a ticket visit: the date sent back to the server, its label and its slots.
 */
@Keep
data class TimeSlotDate(
    val date: String?,
    val dateStr: String?,
    val timeSlots: List<TimeSlot>?
)
