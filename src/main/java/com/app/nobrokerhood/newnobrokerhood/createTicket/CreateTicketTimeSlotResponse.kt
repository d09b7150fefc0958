/*
 * Holds the payload of a time-slot lookup for ticket creation: availability flags, per-date slots
 * and a flat slot list.
 */
package com.app.nobrokerhood.newnobrokerhood.createTicket

import androidx.annotation.Keep
import com.app.nobrokerhood.models.TimeSlot

@Keep
data class CreateTicketTimeSlotResponse(
    val slotsAvailable: Boolean?,
    val isSlotRequired: Boolean?,
    val dates: List<TimeSlotDate>?,
    val timeSlots: List<TimeSlot>?
)
