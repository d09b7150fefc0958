/*
 * Declares the callbacks a subscription row fires: viewing a bill by a possibly null id,
 * cancelling a booking, and unsubscribing from a class.
 */
package app.amenities.adapters

import com.app.nobrokerhood.models.ClassDetails
import com.app.nobrokerhood.models.FacilityBookingWrapper

/**
 * Class subscription rows; their view holder reports the row's button taps through
 * FacilityBookingActionListener.
 */
class FacilityBookingAdapter {

    interface FacilityBookingActionListener {
        fun onViewBill(billId: String?)

        fun onCancelBooking(wrapper: FacilityBookingWrapper)

        fun onUnsubscribe(classDetails: ClassDetails?)
    }
}
