/*
 * Wraps the time-slot payload with the server's message, status code and time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.createTicket

import androidx.annotation.Keep

@Keep
data class CreateTicketTimeSlotResponseWrapper(
    val data: CreateTicketTimeSlotResponse?,
    val msg: String?,
    val sts: Int?,
    val timeZone: String?
)
