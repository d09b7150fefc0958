/*
 * Groups the unit details, booking and class of a subscription result, and any of them may be
 * null; @Keep stops code shrinking from renaming these fields.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import androidx.annotation.Keep
import com.app.nobrokerhood.models.Class
import com.app.nobrokerhood.models.FacilityBooking
import com.app.nobrokerhood.models.UnitDetail

@Keep
data class SubscribeClassResponse(
    val unitDetails: UnitDetail?,
    val booking: FacilityBooking?,
    val `class`: Class?
)
