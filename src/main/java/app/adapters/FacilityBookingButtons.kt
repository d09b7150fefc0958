/*
 * Helpers that set a booking row's text views from a FacilityBookingWrapper.
 * applyPaymentVisibility hides its view when there is no booking or its paymentStatus equals
 * "PAYMENT_PENDING" (case-sensitive).
 */
@file:JvmName("FacilityBookingButtons")

package app.adapters

import android.view.View
import android.widget.TextView
import com.app.nobrokerhood.models.FacilityBookingWrapper

fun applyPaymentVisibility(view: TextView, item: FacilityBookingWrapper?) {
    val booking = item?.booking
    if (booking == null || booking.paymentStatus.equals("PAYMENT_PENDING", false)) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

fun applyCancelState(view: TextView, wrapper: FacilityBookingWrapper?, hasActionListener: Boolean?) {
    // A null flag or a missing booking shows "Unsubscribe" whatever the payment state. Otherwise
    // "Cancel" appears only with a listener and no pending payment.
    if (hasActionListener == null || wrapper?.booking == null) {
        view.visibility = View.VISIBLE
        view.text = "Unsubscribe"
        return
    }

    val paymentPending = wrapper?.booking?.paymentStatus.equals("PAYMENT_PENDING", false)
    if (hasActionListener && !paymentPending) {
        view.visibility = View.VISIBLE
        view.text = "Cancel"
    } else {
        view.visibility = View.GONE
    }
}
