/*
 * Holds the mutable fields of a frequent-visitor notification request; each field defaults to an
 * empty string or an empty VisitorInfoNotify.
 */
package com.app.nobrokerhood.models

class NotifyFrequentRequest(
    var apartmentId: String = "",
    var days: String = "",
    var endDate: String = "",
    var personId: String = "",
    var societyId: String = "",
    var startDate: String = "",
    var timeSlot: String = "",
    var visitorInfo: VisitorInfoNotify = VisitorInfoNotify(),
    var visitorType: String = ""
)
