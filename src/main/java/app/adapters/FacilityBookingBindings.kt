/*
 * Static binding adapters that set the visibility, text and click handling of booking views from a
 * FacilityBookingWrapper. Most checks compare the booking's party id with the current person id
 * from DoorUtilities, then read additionalState, shouldShowBookingStatus, isPastBooking and the
 * booking or payment status strings, matched against PaymentState names. No function keeps any
 * state. Each one writes only to the view it is given, so the result for a recycled view depends
 * on which branch runs. The set* functions at the end only forward to the bind* functions.
 */
package app.adapters

import com.bumptech.glide.request.RequestOptions
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.booking.status.BookingStatusHelper
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.facilities.ui.FacilityBookingDoneFragment
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.bumptech.glide.Glide
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object FacilityBookingBindings {

    /**
     * The view is hidden only when every link in the chain is present, the party is not the
     * current person, and additionalState is set to a value other than "PENDING". For example,
     * another party's booking in state "APPROVED" is GONE, the same booking in "PENDING" is
     * VISIBLE, and any null along the chain leaves it visible.
     */
    @JvmStatic
    fun bindAmenityTypeVisibility(view: AppCompatTextView, facilityBooking: FacilityBookingWrapper?) {
        val visible =
            !(facilityBooking != null &&
                    facilityBooking.booking != null &&
                    facilityBooking.booking?.party != null &&
                    facilityBooking.booking?.party?.id != null &&
                    facilityBooking.booking?.party?.id !=
                    DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()) &&
                    facilityBooking.additionalState != null &&
                    facilityBooking.additionalState != "PENDING")
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun bindBookingStatusVisibility(view: TextView, isOwner: Boolean, facilityBooking: FacilityBookingWrapper?) {
        // Kotlin's nullable equals returns false for a null party id, unless the current id is
        // also null. So a null wrapper or a missing party hides the view here, as does the owner
        // flag or another person's booking.
        if (isOwner || !facilityBooking?.booking?.party?.id.equals(DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()))) {
            view.visibility = View.GONE
            return
        }
        // For the current person's booking, the status shows only when shouldShowBookingStatus is
        // set and the booking is not past. Payment must not be PAYMENT_PENDING or
        // PAYMENT_PARTIAL_PENDING, and bookingStatus must be empty or anything but REJECTED. All
        // these matches ignore case.
        if (facilityBooking != null && facilityBooking.shouldShowBookingStatus) {
            if (facilityBooking.isPastBooking) {
                view.visibility = View.GONE
            } else if (!TextUtils.isEmpty(facilityBooking.booking?.paymentStatus) &&
                facilityBooking.booking?.paymentStatus.equals(
                    FacilityBookingDoneFragment.PaymentState.PAYMENT_PENDING.name, true)
            ) {
                view.visibility = View.GONE
            } else if (!TextUtils.isEmpty(facilityBooking.booking?.paymentStatus) &&
                facilityBooking.booking?.paymentStatus.equals(
                    FacilityBookingDoneFragment.PaymentState.PAYMENT_PARTIAL_PENDING.name, true)
            ) {
                view.visibility = View.GONE
            } else if (TextUtils.isEmpty(facilityBooking.booking?.bookingStatus)) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = if (facilityBooking.booking?.bookingStatus.equals(
                        FacilityBookingDoneFragment.PaymentState.REJECTED.name, true)
                ) View.GONE else View.VISIBLE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    fun bindAmenityButtonVisibility(view: TextView, cancelAdded: Boolean, facilityBooking: FacilityBookingWrapper?) {
        // Bookings of other people that still wait for approval get no button
        if (cancelAdded || (!facilityBooking?.booking?.party?.id.equals(
                DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())) &&
                    facilityBooking != null && facilityBooking.shouldInvokeApproval)
        ) {
            view.visibility = View.GONE
            return
        }
        // The when branches run in order, so a past, rejected or cancelled booking shows the
        // button before payment is checked. A past booking with pending payment is still VISIBLE.
        // These status matches are case-sensitive, unlike the ones in bindBookingStatusVisibility.
        if (facilityBooking != null && facilityBooking.shouldShowBookingStatus) {
            when {
                facilityBooking.isPastBooking -> view.visibility = View.VISIBLE

                !TextUtils.isEmpty(facilityBooking.booking?.bookingStatus) &&
                        facilityBooking.booking?.bookingStatus.equals(
                            FacilityBookingDoneFragment.PaymentState.REJECTED.name) -> view.visibility = View.VISIBLE

                !TextUtils.isEmpty(facilityBooking.booking?.bookingStatus) &&
                        facilityBooking.booking?.bookingStatus.equals(
                            FacilityBookingDoneFragment.PaymentState.CANCELLED.name) -> view.visibility = View.VISIBLE

                !TextUtils.isEmpty(facilityBooking.booking?.paymentStatus) &&
                        facilityBooking.booking?.paymentStatus.equals(
                            FacilityBookingDoneFragment.PaymentState.PAYMENT_PENDING.name) -> view.visibility = View.GONE

                !TextUtils.isEmpty(facilityBooking.booking?.paymentStatus) &&
                        facilityBooking.booking?.paymentStatus.equals(
                            FacilityBookingDoneFragment.PaymentState.PAYMENT_PARTIAL_PENDING.name) -> view.visibility = View.GONE

                else -> view.visibility = View.VISIBLE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    fun bindMarkAttendanceVisibility(view: AppCompatTextView, facilityBooking: FacilityBookingWrapper?) {
        // The view is hidden for the current person's own booking, or when additionalState is set
        // to anything but "PENDING". It stays visible for a null wrapper, and for another party's
        // booking that is pending or has no state.
        val hide =
            (facilityBooking != null && facilityBooking.booking?.party?.id != null &&
                    facilityBooking.booking?.party?.id == DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())) ||
                    (facilityBooking != null && facilityBooking.additionalState != null &&
                            facilityBooking.additionalState != "PENDING")
        view.visibility = if (hide) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun bindBookingTimeRange(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        // With no wrapper or no booking, the text is not touched, so a reused view keeps its
        // previous text.
        if (facilityBooking != null && facilityBooking.booking != null) {
            var date = facilityBooking.booking?.fromTimeString + " - " + facilityBooking.booking!!.toTimeString
            // A null facility is treated like a multi-day amenity, so the day suffix is added in
            // that case too.
            if (facilityBooking.facility == null || facilityBooking.facility.isMultiDayAmenity) {
                val startDate = Date(facilityBooking.booking!!.date)
                val endDate = Date(facilityBooking.booking!!.endDate)
                val dateDiff: Long = endDate.getTime() - startDate.getTime()
                // TimeUnit.convert truncates, so only whole days count. For example, a 36-hour gap
                // gives "1" and produces "(+1 day)". A gap under 24 hours gives "(+0 days)".
                val days = TimeUnit.DAYS.convert(dateDiff, TimeUnit.MILLISECONDS).toString()

                if (Integer.parseInt(days) == 1) {
                    date = "$date (+$days day)"
                } else {
                    date = "$date (+$days days)"
                }
            }
            textView.text = date
        }
    }

    @JvmStatic
    fun bindAvatar(imageView: ImageView, url: String?, fallback: Drawable?) {
        // The cases are checked in order. An empty url with no fallback hides the view. An empty
        // url with a fallback shows the drawable but leaves visibility as it was. The literal text
        // "null", in any case, hides the view. Any other url makes the view visible and loads it
        // through Glide.
        if (TextUtils.isEmpty(url) && fallback == null) {
            imageView.visibility = View.GONE
            return
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(fallback)
            return
        }
        if (url.equals("null", true)) {
            imageView.visibility = View.GONE
            return
        } else {
            imageView.visibility = View.VISIBLE
        }
        // The circle crop is requested both on the builder and in RequestOptions. The fallback
        // serves as the placeholder while loading and as the error image.
        Glide.with(imageView).load(url).circleCrop()
            .apply(RequestOptions().circleCrop().placeholder(fallback).error(fallback)).into(imageView)
    }

    @JvmStatic
    fun bindCancelButtonVisibility(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        // The view shows only for a past booking of a bookable facility whose status is to be
        // shown. In every other case, including a null wrapper, it is GONE.
        val show = facilityBooking != null &&
                facilityBooking.shouldShowBookingStatus &&
                (facilityBooking.isPastBooking && facilityBooking.facility != null && facilityBooking.facility.isBookable)
        textView.visibility = if (show) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun bindBookingDate(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        // DateFormat.format accepts a Number as epoch milliseconds, so the Long date prints as an
        // English month abbreviation, a two-digit day and a four-digit year.
        val simpleDateFormat: Format = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        // With no date, the text is not changed.
        if (facilityBooking?.booking?.date != null) {
            textView.text = simpleDateFormat.format(facilityBooking.booking?.date)
        }
    }

    @JvmStatic
    fun bindBookingEndDate(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        // A zero or negative endDate counts as no end date. In that case the view is hidden.
        if (facilityBooking?.booking?.endDate != null &&
            facilityBooking.booking?.endDate!! > 0 &&
            facilityBooking.facility != null &&
            facilityBooking.facility.isMultiDayAmenity
        ) {
            textView.visibility = View.VISIBLE
            val simpleDateFormat: Format = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            // The leading "- " lets this text follow the start date shown by bindBookingDate.
            textView.text = "- " + simpleDateFormat.format(facilityBooking.booking!!.endDate)
        } else {
            textView.visibility = View.GONE
        }
    }

    @JvmStatic
    fun bindLayoutVisibility(relativeLayout: ConstraintLayout, facilityBooking: FacilityBookingWrapper?, isOwner: Boolean) {
        // The owner never sees this layout. Without additionalState it is hidden too.
        if (isOwner) {
            relativeLayout.visibility = View.GONE
            return
        }
        if (facilityBooking?.additionalState != null) {
            // For the current person's booking, the layout shows only when shouldShowBookingStatus
            // is false. Another party's booking, or one with no party id, always shows it.
            if (facilityBooking.booking?.party?.id != null &&
                facilityBooking.booking?.party?.id == DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())
            ) {
                relativeLayout.visibility = if (facilityBooking.shouldShowBookingStatus) View.GONE else View.VISIBLE
            } else {
                relativeLayout.visibility = View.VISIBLE
            }
        } else {
            relativeLayout.visibility = View.GONE
        }
    }

    @JvmStatic
    fun bindAvailableStatus(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        if (facilityBooking != null && facilityBooking.booking != null && facilityBooking.facility != null &&
            facilityBooking.facility?.facilityAdditionalConfig != null
        ) {
            textView.visibility = View.VISIBLE
            // The current person's booking is shown by countdown alone. The early return below
            // skips the additionalState labels for it.
            if (facilityBooking.booking!!.party?.id == DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()) &&
                facilityBooking.facility?.facilityAdditionalConfig != null
            ) {
                // timePeriod is in seconds and the elapsed time is in milliseconds, divided by
                // 1000 with integer division. For example, timePeriod 3600 with createdOn 4000 s
                // ago gives -400, so the view reads approved. With createdOn 600 s ago it gives
                // 3000, so it reads "Approval Pending".
                val timePeriod = facilityBooking.facility?.facilityAdditionalConfig!!.timePeriod
                val createdOn = facilityBooking.booking!!.createdOn
                // No seconds left of the approval period: shown as approved
                if ((timePeriod - (System.currentTimeMillis() - createdOn.toLong()) / 1000).toInt() <= 0) {
                    textView.text = BookingStatusHelper.statusLabel("APPROVED")
                    textView.setTextColor(BookingStatusHelper.statusColor("APPROVED"))
                } else {
                    textView.text = "Approval Pending"
                    textView.setTextColor(BookingStatusHelper.statusColor("PENDING_APPROVAL"))
                }
                return
            }
            if (facilityBooking.additionalState != null && facilityBooking.booking != null) {
                if (facilityBooking.additionalState == "PENDING") {
                    // This branch sets no text colour, so the view keeps whatever colour an
                    // earlier bind gave it.
                    textView.text = DoorAppController.getInstance().getApplicationContext().getString(R.string.approval_label, facilityBooking.booking!!.party?.name)
                } else {
                    textView.text = BookingStatusHelper.statusLabel(facilityBooking.additionalState)
                    textView.setTextColor(BookingStatusHelper.statusColor(facilityBooking.additionalState))
                }
            }
        } else {
            // Without facility config, the view is hidden. When it is present, the view is shown.
            textView.visibility = View.GONE
        }
    }

    @JvmStatic
    fun bindApprovalHelpText(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        // Without a wrapper or an additionalState, the view shows "to respond".
        if (facilityBooking != null && facilityBooking.additionalState != null) {
            if (facilityBooking.booking?.party?.id != null &&
                facilityBooking.booking?.party?.id != DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())
            ) {
                // For another party's booking, a pending state reads "to respond". Any other state
                // is turned into text by BookingStatusHelper.statusMessage, with "Request
                // Rejected" passed as the second argument.
                textView.text = if (facilityBooking.additionalState == "PENDING") "to respond"
                else BookingStatusHelper.statusMessage(facilityBooking.additionalState, "Request Rejected")
            } else if (facilityBooking.facility?.facilityAdditionalConfig != null && facilityBooking.booking != null) {
                // This is the same seconds countdown as in bindAvailableStatus, so both views
                // change to approved at the same moment. For the current person's booking with no
                // facility config, the text is left unchanged.
                if ((facilityBooking.facility?.facilityAdditionalConfig!!.timePeriod -
                            (System.currentTimeMillis() - facilityBooking.booking!!.createdOn.toLong()) / 1000).toInt() <= 0
                ) {
                    textView.text = BookingStatusHelper.statusMessage("APPROVED", "Request Rejected")
                } else {
                    textView.text = "to respond"
                }
            }
        } else {
            textView.text = "to respond"
        }
    }

    @JvmStatic
    fun bindActionClickListener(textView: TextView, listener: MyFacilityBookingAdapter.BookingActionListener?, facilityBooking: FacilityBookingWrapper?, facilityId: String?, timingGroupId: String?, position: Int?) {
        // With a null listener, no new click handler is set, and any handler already on the view
        // stays.
        if (listener != null) {
            textView.setOnClickListener { v ->
                if (position != null && facilityBooking != null && facilityId != null && timingGroupId != null) {
                    listener.onApprovalRequested(facilityBooking, facilityId, timingGroupId, position)
                }
            }
        }
    }

    @JvmStatic
    fun bindTimerVisibility(textView: TextView, facilityBooking: FacilityBookingWrapper?) {
        // The current person's own booking always shows the timer. Another party's booking shows
        // it only while myTimer exists and the state is "PENDING". A null wrapper hides it.
        if (facilityBooking != null && facilityBooking.booking?.party?.id != null &&
            facilityBooking.booking?.party?.id == DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())
        ) {
            textView.visibility = View.VISIBLE
        } else if (facilityBooking != null && facilityBooking.myTimer != null && facilityBooking.additionalState == "PENDING") {
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * The names the generated bindings call: an image with a fallback drawable, and the booking's
     * date, slot and approval status through the functions above.
     */
    @JvmStatic
    fun loadImage(view: View, url: String?, placeholder: Drawable?) {
        // Only an image view shows a picture; the fallback stands while loading and for no url.
        if (view !is ImageView) return
        // An empty url sets the placeholder directly and never starts a Glide request.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeholder)
        } else {
            Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
        }
    }

    /**
     * setBookingDate and setBookingDateText are two names for the same date binding.
     */
    @JvmStatic
    fun setBookingDate(textView: TextView, facilityBooking: FacilityBookingWrapper?) =
        bindBookingDate(textView, facilityBooking)

    @JvmStatic
    fun setBookingDateText(textView: TextView, facilityBooking: FacilityBookingWrapper?) =
        bindBookingDate(textView, facilityBooking)

    /**
     * setBookingSlot and setBookingTimeText both produce the from-to range, with the day suffix
     * where it applies.
     */
    @JvmStatic
    fun setBookingSlot(textView: TextView, facilityBooking: FacilityBookingWrapper?) =
        bindBookingTimeRange(textView, facilityBooking)

    @JvmStatic
    fun setBookingTimeText(textView: TextView, facilityBooking: FacilityBookingWrapper?) =
        bindBookingTimeRange(textView, facilityBooking)

    /**
     * This name runs the full status logic, including the approval countdown, for the current
     * person's booking.
     */
    @JvmStatic
    fun setBookingStatus(textView: TextView, facilityBooking: FacilityBookingWrapper?) =
        bindAvailableStatus(textView, facilityBooking)
}
