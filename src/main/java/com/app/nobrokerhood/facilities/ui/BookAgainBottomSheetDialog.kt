/*
 * Shows a bottom sheet that offers to repeat an earlier facility booking with the same facility,
 * unit, dates and times. The booking arrives as the "data" argument. onViewCreated attaches this
 * view to the presenter, fills the card, wires the two buttons, then asks the slot data source
 * whether the original slot is still free, and greys the card out if it is not. Tapping the action
 * button submits the booking through the presenter, and the result comes back in onBookingResult.
 * For instant-payment facilities that opens the payment activity; its return sets paymentCompleted
 * and reloads the booking, so the next onBookingResult routes to confirmation or to the bookings
 * list.
 */
package com.app.nobrokerhood.facilities.ui

import datasources.BookingDataSource
import analytics.Analytics
import analytics.AnalyticsTracker
import presenter.BookAgainPresenterImpl
import contract.BookAgainPresenter
import contract.BookAgainView
import app.databinding.CardItemBinding4
import app.util2.ActivityContextProvider
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.FacilityNameFormatter
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment
import com.app.nobrokerhood.models.Facility
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.models.FacilityTimeSlotsResponse
import com.app.nobrokerhood.models.FacilityUnit
import com.app.nobrokerhood.models.MaxSize
import com.app.nobrokerhood.models.TimeSlot
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class BookAgainBottomSheetDialog : BottomSheetDialogFragment(), BookAgainView {
    private var bookingWrapper: FacilityBookingWrapper? = null
    private lateinit var binding: CardItemBinding4
    private lateinit var presenter: BookAgainPresenter
    /**
     * Copied from the facility in initUI and read again when the booking result arrives and when
     * the payment intent is built.
     */
    private var instantPayment = false
    /**
     * Receipt from the last onBookingResult; onActivityResult needs its booking id to reload after
     * payment, so it must be set before the payment screen returns.
     */
    private var selectedWrapper: FacilityBookingWrapper? = null
    /**
     * Starts false so the first booking result opens payment; set only in onActivityResult, which
     * switches onBookingResult to its post-payment branch.
     */
    private var paymentCompleted = false
    private val datePattern = "MMM dd, yyyy"
    /**
     * Uses a fixed English locale so month abbreviations on the card do not follow the device
     * language.
     */
    private val dateFormat = SimpleDateFormat(datePattern, Locale.ENGLISH)
    /**
     * One instance reused by showProgress and hideProgress, so hideProgress dismisses the same
     * dialog that was shown.
     */
    private val progressDialog = WaitDialogFragment()
    private val slotRepository = BookingDataSource()
    private val analytics: Analytics = AnalyticsTracker("Amenities")

    /**
     * The presenter is attached first so nothing can call back into a detached view. Listeners are
     * set before fetchTimeSlots because setOnClickListener makes the button clickable again, which
     * would undo isClickable = false if the slot reply were handled earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        initUI()
        initListeners()
        fetchTimeSlots()
    }

    private fun initListeners() {
        binding.valueView.setOnClickListener { view: View ->
            onChangeSlotClicked(
                bookingWrapper
            )
        }

        binding.actionButton.setOnClickListener { view: View ->
            onRepeatBookClicked(
                view
            )
        }
    }

    /**
     * Fills the card from bookingWrapper and does nothing when it is null. booking.date and
     * booking.endDate are dereferenced with !!, so a wrapper whose booking lacks either throws
     * here.
     */
    private fun initUI() {
        AppLogger.log("TAG", "Wrapper: $bookingWrapper")

        bookingWrapper?.let {
            instantPayment = it.facility?.isInstantPayment == true
            binding.noteView.text = FacilityNameFormatter.format(it.facility?.name)
            binding.footerView.text =
                it.facility?.area?.name.toString() + ", " + it.unitDetails?.unitName.toString()

            val booking = it.booking
            val time = booking?.fromTimeString + " - " + booking?.toTimeString
            val fromDate = dateFormat.format(Date((booking?.date)!!))
            val endDate = dateFormat.format(Date((booking.endDate)!!))
            val isMultiDay = it.facility?.isMultiDayAmenity == true
            binding.detailView.text = fromDate
            // The end-date caption appears only for multi-day amenities with a positive end date;
            // otherwise the card shows just the start date.
            if (booking.endDate!! > 0 && isMultiDay) {
                binding.captionView.visibility = View.VISIBLE
                binding.captionView.text = "- $endDate"
            }

            if (!isMultiDay) {
                binding.timeView.text = time
            } else {
                val fromDate1 = Date(booking.date!!)
                val endDate1 = Date(booking.endDate!!)
                val diff = endDate1.time - fromDate1.time

                // DAYS.convert truncates, so a 36-hour span gives "1" and the label "(+1 day)",
                // and a 60-hour span gives "(+2 days)".
                val dayDiff: String =
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
                if (dayDiff.toInt() == 1) {
                    binding.timeView.text = "$time (+$dayDiff day)"
                } else {
                    binding.timeView.text = "$time (+$dayDiff days)"
                }
            }
            // A missing user count is treated as 1, meaning the booker alone and no "+n" suffix.
            val totalCount = booking.totalUserCount?.toInt() ?: 1
            val additionalCount = (totalCount - 1).toString()

            var selectedPerson = DoorUtilities.getInstance()
                .getCurrentPerson(context).name
            // Keeps only the text before the first space, so a name "A B" becomes "A".
            if (selectedPerson.contains(" ")) {
                selectedPerson = selectedPerson.substring(
                    0,
                    selectedPerson.indexOf(' ')
                )
            }
            if (additionalCount.toInt() > 0) {
                binding.statusView.text = "$selectedPerson+$additionalCount"
            } else {
                binding.statusView.text = selectedPerson
            }

            binding.statusView.text = booking.bookingMembersLabel
        }
    }

    /**
     * Resubmits the stored booking unchanged: same facility, times, start and end dates and unit.
     * Every !! here throws if the wrapper lacks that field, so the tap fails before the presenter
     * is reached.
     */
    private fun submitBooking() {
        val societyId = DoorUtilities.getInstance().selectedApartment.id
        val inviterId = DoorUtilities.getInstance().getStoredUser(activity).person.id
        val instanceId: String = bookingWrapper?.facility?.id!!
        val fromTime = bookingWrapper?.booking?.fromTime!!
        val toTime = bookingWrapper?.booking?.toTime!!
        // Formats with the device default locale and time zone, so the dd/MM/yyyy day follows the
        // phone's zone for the stored millisecond value.
        val formatter: DateFormat = SimpleDateFormat("dd/MM/yyyy")
        val startCalendar: Calendar = Calendar.getInstance()
        startCalendar.timeInMillis = bookingWrapper?.booking?.date!!
        val preferredStartDate: String = formatter.format(startCalendar.time)
        val endCalendar: Calendar = Calendar.getInstance()
        endCalendar.timeInMillis = bookingWrapper?.booking?.endDate!!
        val preferredEndDate: String = formatter.format(endCalendar.time)
        val areaId = bookingWrapper?.facility?.societyId!!
        val instanceBookingConfigIds =
            bookingWrapper?.booking?.unit.toString()
        val additionalFields =
            bookingWrapper?.unitDetails?.id.toString()
        val amount = bookingWrapper?.booking?.amount
        val additionalCount = bookingWrapper?.booking?.totalUserCount?.toInt() ?: 1

        var members = ""
        // The member list is serialised only when more than one user was on the booking; a solo
        // booking sends an empty string.
        if (additionalCount > 1) {
            members = Gson().toJson(
                bookingWrapper?.booking?.additionalUsers
            )
        }
        presenter.bookFacility(
            instanceId,
            inviterId,
            "FACILITY",
            fromTime,
            toTime,
            preferredStartDate,
            preferredEndDate,
            areaId,
            societyId,
            instanceBookingConfigIds,
            additionalFields,
            amount,
            members
        )
    }

    /**
     * Asks for slots over the booking's original date range and leaves the card active only if the
     * same unit still offers an available slot with identical start and end strings.
     */
    private fun fetchTimeSlots() {
        val formatter: DateFormat = SimpleDateFormat("dd/MM/yyyy")
        val startCalendar: Calendar = Calendar.getInstance()
        startCalendar.timeInMillis = bookingWrapper?.booking?.date!!
        val endCalendar: Calendar = Calendar.getInstance()
        endCalendar.timeInMillis = bookingWrapper?.booking?.endDate!!
        val startDate: String = formatter.format(startCalendar.time)
        val endDate: String = formatter.format(endCalendar.time)
        val facilityId = bookingWrapper?.facility?.id
        slotRepository.getFacilityTimeSlots(
            facilityId,
            startDate,
            endDate,
            object : BookingDataSource.Callback<FacilityTimeSlotsResponse> {
                override fun onSuccess(value: FacilityTimeSlotsResponse) {
                    if (value.data != null) {
                        val availabilityByUnits = value.data.availabilityByUnit;
                        // Get time slots for above selected unit
                        val unit = bookingWrapper?.booking?.unit!! - 1
                        val availabilityByUnit = availabilityByUnits[unit]
                        val timeSlots: List<TimeSlot> = availabilityByUnit.timeSlots
                        for (timeSlot in timeSlots) {
                            if (timeSlot.isAvailability) {
                                if (timeSlot.startTimeStr == bookingWrapper?.booking!!.fromTime) {
                                    if (timeSlot.endTimeStr == bookingWrapper?.booking!!.toTime) {
                                        // A free matching slot ends the callback here and skips
                                        // the greying below; an absent data object or no match
                                        // falls through to it.
                                        return
                                    }
                                }
                            }
                        }
                    }

                    // No available slot for the unit booked
                    binding.subtitleView.visibility = View.VISIBLE
                    binding.labelView.visibility = View.VISIBLE
                    // The button is dimmed to half opacity and made unclickable, and the time and
                    // location texts are struck through, so the old slot cannot be resubmitted
                    // from this sheet.
                    binding.actionButton.alpha = .5f
                    binding.timeView.paintFlags =
                        binding.timeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.footerView.paintFlags =
                        binding.timeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.actionButton.isClickable = false
                }

                // A failed slot lookup only logs, leaving the card active so the user can still
                // try the repeat booking.
                override fun onFailure() {
                    AppLogger.log("BookAgainBottomSheetDialog", "Failure")
                    DoorUtilities.getInstance().logEventName("apiErrorCheckSlot")
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, which runs before onViewCreated calls attachView.
        presenter = BookAgainPresenterImpl(
            BookingDataSource(),
            ActivityContextProvider(activity)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The caller must pass the booking as the "data" parcelable; without it bookingWrapper
        // stays null and fetchTimeSlots throws on its !! dereference.
        bookingWrapper = arguments?.getParcelable("data")
        binding = CardItemBinding4.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachView in onViewCreated so the presenter holds no view after the
        // fragment is destroyed.
        presenter.detachView()
    }

    override fun onUnitsLoaded(
        units: List<FacilityUnit>?,
        date: String,
        facility: Facility?
    ) {
        TODO("Not yet implemented")
    }

    override fun onMaxSizeLoaded(maxSize: MaxSize?) {}

    override fun onLoadingChanged(b: Boolean) {
        TODO("Not yet implemented")
    }

    override fun showGenericError() {
        DoorUtilities.getInstance()
            .showToast(getString(R.string.something_went_wrong), activity)
    }

    override fun showMessage(message: String?) {
        DoorUtilities.getInstance().showToast(message, activity)
    }

    override fun onNoSlots() {
        TODO("Not yet implemented")
    }

    override fun showProgress() {
        val bundle = Bundle()
        bundle.putString("TITLE", "Please wait...")
        // show() can throw IllegalStateException once the host has saved its state; the exception
        // is logged and the sheet carries on with no progress dialog.
        try {
            progressDialog.arguments = bundle
            progressDialog.show(
                requireFragmentManager(),
                WaitDialogFragment::class.java.simpleName
            )
        } catch (e: IllegalStateException) {
            AppLogger.logException(e)
        }
    }

    override fun hideProgress() {
        // Uses the state-loss variant so hiding the dialog after the host has saved state does not
        // throw.
        progressDialog.dismissAllowingStateLoss()
    }

    override fun onFailure() {
        TODO("Not yet implemented")
    }

    private fun onChangeSlotClicked(bookingWrapper: FacilityBookingWrapper?) {
        // The extra inviter or invitee event is logged only for facilities that require invitee
        // approval; it checks whether the current person posted the booking.
        if (bookingWrapper?.facility?.facilityAdditionalConfig?.inviteeApprovalRequired == true) {
            val postedBy = bookingWrapper.booking?.party
            if (postedBy?.id?.equals(
                    DoorUtilities.getInstance().getCurrentPersonId(
                        DoorAppController.getAppContext()
                    )
                ) == true
            ) {
                /**
                 * Member is Inviter
                 */
                DoorUtilities.getInstance()
                    .logEventName("inviter_book_again_chngslot")
            } else {
                /**
                 * Member is Invitee
                 */
                DoorUtilities.getInstance().logEventName("repeatBookAmenityClicked")
            }

        }
        DoorUtilities.getInstance().logEventName("changeSlotClicked");

        val activity = activity
        // Opening the booking flow needs a FacilitiesActivity host; any other host still gets the
        // analytics events but no navigation.
        if (activity is FacilitiesActivity) {
            (activity as FacilitiesActivity).openFacilityBooking(
                bookingWrapper?.facility,
                null,
                bookingWrapper?.operationSchedules?.get(0),
                null,
                null
            )
        }
    }

    private fun onRepeatBookClicked(view: View) {
        DoorUtilities.getInstance().logEventName("repeatBookAmenityClicked")
        submitBooking()
    }

    /**
     * Reached twice for instant-payment facilities: first after the booking call, when the payment
     * screen opens, then after onActivityResult reloads the booking. Nothing happens unless the
     * host is FacilitiesActivity.
     */
    override fun onBookingResult(receipt: FacilityBookingWrapper?) {
        val activity = activity
        if (activity is FacilitiesActivity) {
            selectedWrapper = receipt
            if (!instantPayment) {
                activity.showBookingConfirmation(receipt)
            } else {
                if (!paymentCompleted) {
                    openPaymentScreen(receipt)
                    analytics.logEvent("BA_RedirectPaymentsScreen")
                } else {
                    val status = receipt!!.booking?.paymentStatus
                    // Pending and partial-pending payment states are compared ignoring case;
                    // either one sends the user to the bookings list instead of the confirmation.
                    if (status.equals(
                            FacilityBookingDoneFragment.PaymentState.PAYMENT_PENDING.name,
                            ignoreCase = true
                        ) || status.equals(
                            FacilityBookingDoneFragment.PaymentState.PAYMENT_PARTIAL_PENDING.name,
                            ignoreCase = true
                        )
                    ) {
                        activity.openBookings(false, false, MyBookingsFragment.FacilityTab.FACILITY)
                        analytics.logEvent("BA_InstantPaymentPending")
                    } else {
                        activity.showBookingConfirmation(receipt)
                        analytics.logEvent("BA_InstantPaymentSuccess")
                    }
                    // The sheet closes only on the post-payment path; before payment it stays open
                    // so onActivityResult can receive the payment result.
                    dismiss()
                }
            }
        }
    }

    override fun onRetry() {}

    override fun onCancel() {}

    override fun onComplete() {}

    override fun showDialogue(message: String?) {
        // The sheet is dismissed before the host shows the message dialog, so the dialog is not
        // layered under the sheet.
        dismiss()
        val activity = activity
        if (activity is FacilitiesActivity) {
            activity.showMessageDialog(message)
        }
    }

    private fun openPaymentScreen(receipt: FacilityBookingWrapper?) {
        val intent = Intent(activity, MaintenanceActivity::class.java)
        intent.putExtra("invoice_id", receipt?.booking?.billId)
        intent.putExtra("is_instant_payment", instantPayment)
        intent.putExtra("title", "Payments")
        intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(activity))
        intent.putExtra("apartmentId", DoorUtilities.getInstance().selectedApartment.id)
        // Request code 1000 is the one onActivityResult checks for.
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result code for request 1000, including a cancelled payment, counts as completed;
        // the final routing rests on the reloaded booking's payment status.
        if (requestCode == 1000) {
            paymentCompleted = true
            presenter.loadBooking(selectedWrapper!!.booking?.id)
        }
    }
}
