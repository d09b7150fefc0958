/*
 * Holds a Visitor together with its time slot, start and end dates, start and end times, days, id
 * and two status flags.
 */
package com.app.nobrokerhood.models

class GetFrequentResponse(
    var visitor: Visitor,
    var timeSlot: String, var startDate: Long,
    var endDate: Long, var days: String, var id: String,
    var status: Boolean,
    var frequentVisit: Boolean, var startTime: Long, var endTime: Long
)
