/*
 * Wraps the class time-slot data with a status code and message.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import androidx.annotation.Keep

@Keep
data class ClassTimeSlotResponse(
    val sts: Int,
    val msg: String,
    val data: ClassTimeSlotModel
)
