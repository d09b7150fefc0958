/*
 * Data-binding adapters fill a facility's capacity and timing labels from its model fields. Each
 * adapter returns early or hides the view when it gets null data.
 */
@file:JvmName("AmenitySubscriptionFragmentKt")

package com.app.nobrokerhood.fragments

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.app.nobrokerhood.models.Facility
import com.app.nobrokerhood.models.FacilityListingResponse

@BindingAdapter("maxCapacity")
fun setMaxCapacity(view: TextView, facility: Facility?) {
    if (facility == null) return
    // additionalUsersAllowed is checked before single booking. For example, with
    // maxNumberOfAdditionalUsers = 3 the label reads "4 person per slot", counting the booker.
    if (facility.additionalUsersAllowed || facility.isSingleBookingAmenity) {
        if (facility.additionalUsersAllowed) {
            view.text = (facility.maxNumberOfAdditionalUsers + 1).toString() + " person per slot"
        } else {
            view.text = "${facility.maxCapacity} person per slot"
        }
    } else if (facility.isMultiDayAmenity) {
        view.text = "${facility.multiDayAmenityCapacity} person per slot"
    } else {
        // Used when the facility allows no additional users and is neither a single-booking nor a
        // multi-day amenity.
        view.text = "1 person per slot"
    }
}

@BindingAdapter("timings")
fun setTimings(view: TextView, facility: FacilityListingResponse.Data?) {
    if (facility != null && facility.facility != null) {
        // Only the first schedule is shown; with no schedule the label is hidden.
        val operationSchedule = facility.operationSchedules.firstOrNull()
        if (operationSchedule == null) {
            view.visibility = View.GONE
        } else if (!facility.facility!!.isMultiDayAmenity) {
            view.text =
                operationSchedule.openTimeString + " - " + operationSchedule.closeTimeString
        } else {
            // For multi-day amenities the close time is labelled as falling on the next day.
            view.text = operationSchedule.openTimeString + " - " + operationSchedule.closeTimeString + " (Next day)"
        }
    } else {
        view.visibility = View.GONE
    }
}
