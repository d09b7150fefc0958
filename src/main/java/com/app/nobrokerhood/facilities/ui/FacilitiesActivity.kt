/*
 * Hosts every amenity screen in one container, swapping fragments through show, which replaces the
 * current fragment and can add the change to the back stack. onCreate picks the first screen: a
 * notification intent with a deeplink type opens the bookings on a matching tab, and anything else
 * opens the facility list. Fragments call the public methods to move on. The end results of a
 * booking or subscription clear the back stack first, so back does not return into the finished
 * flow. The activity is injected through FacilitiesActivityInjector once its context is available.
 */
package com.app.nobrokerhood.facilities.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.fragments.AmenityBookingStatusFragment
import com.app.nobrokerhood.fragments.AmenitySubscriptionFragment
import com.app.nobrokerhood.fragments.QuavoNorDoneFragment
import com.app.nobrokerhood.fragments.QuavoNorFragment
import com.app.nobrokerhood.fragments.SubscriptionBookingDoneFragment
import com.app.nobrokerhood.models.Class
import com.app.nobrokerhood.models.ClassDetails
import com.app.nobrokerhood.models.Facility
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.models.FacilityListingResponse
import com.app.nobrokerhood.models.FacilityOpsSchedule
import com.app.nobrokerhood.models.UnitDetail
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscriptionModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Host of the amenity screens: the list of facilities and classes, booking a slot, subscribing,
 * the booking results and the user's bookings. Opened from home with the list, or from a
 * notification or deeplink straight on a tab of the bookings.
 */
class FacilitiesActivity : BaseActivity(), GeneratedComponentManager<Any> {

    /** What a deeplink asks for: a tab of the bookings, or (not from a notification) the list. */
    enum class FacilityType { FACILITY, CLASS, CLASS_UNSUBSCRIBE, SUBSCRIPTION }

    /**
     * Keys of the intent extras. createIntent writes them and onCreate and societyId read them
     * back, so both sides must use these constants.
     */
    companion object {
        private const val EXTRA_SOCIETY_ID = "society.id"
        private const val EXTRA_APARTMENT_ID = "apartment.id"
        private const val EXTRA_NOTIFICATION = "notification.intent"
        private const val EXTRA_DEEPLINK = "DeepLink"
        private const val EXTRA_BOOKING_ID = "booking.id"

        /**
         * The type is stored as a Serializable enum and read back with getSerializableExtra; a
         * null type leads onCreate to the facility list.
         */
        @JvmStatic
        fun createIntent(
            context: Context?, societyId: String?, apartmentId: String?,
            fromNotification: Boolean, type: FacilityType?, bookingId: String?
        ): Intent = Intent(context, FacilitiesActivity::class.java)
            .putExtra(EXTRA_SOCIETY_ID, societyId)
            .putExtra(EXTRA_APARTMENT_ID, apartmentId)
            .putExtra(EXTRA_NOTIFICATION, fromNotification)
            .putExtra(EXTRA_DEEPLINK, type)
            .putExtra(EXTRA_BOOKING_ID, bookingId)

        /** As createIntent, for a facility a web page names; its id goes as the booking id. */
        @JvmStatic
        fun newIntent(
            context: Context?, societyId: String?, apartmentId: String?,
            fromNotification: Boolean, type: FacilityType?, facility: Facility?
        ): Intent = createIntent(context, societyId, apartmentId, fromNotification, type, facility?.id)
    }

    /**
     * Created on first use by generatedComponent, which the injection listener calls.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        // Runs when the context becomes available at the start of onCreate, so injected members
        // are set before the rest of onCreate. The flag limits it to one injection.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as FacilitiesActivityInjector).injectFacilitiesActivity(this)
            }
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getActivityName(): String = "FacilitiesActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facilities)
        // On recreation the fragment manager restores the shown fragments and back stack, and
        // adding the first screen again would replace them.
        if (savedInstanceState != null) return
        val type = intent.getSerializableExtra(EXTRA_DEEPLINK) as FacilityType?
        if (intent.getBooleanExtra(EXTRA_NOTIFICATION, false) && type != null) {
            // CLASS and CLASS_UNSUBSCRIBE both land on the class tab. A deeplink that is not from
            // a notification ignores the type and opens the list.
            val tab = when (type) {
                FacilityType.FACILITY -> MyBookingsFragment.FacilityTab.FACILITY
                FacilityType.SUBSCRIPTION -> MyBookingsFragment.FacilityTab.SUBSCRIPTION
                else -> MyBookingsFragment.FacilityTab.CLASS
            }
            show(MyBookingsFragment.newInstance(tab, false), false)
        } else {
            // The title extra is read under its literal key, not one of the constants above.
            show(FacilityListFragment.newInstance(intent.getStringExtra("title")), false)
        }
    }

    /** The society the amenities belong to: the one of the intent, else the selected one. */
    private fun societyId(): String? =
        intent.getStringExtra(EXTRA_SOCIETY_ID)
            ?: app.util2.DoorUtilities.getInstance().getSocietyId(this)

    /**
     * localitySocietyId and bookingsSocietyId both return the value of societyId.
     */
    fun localitySocietyId(): String? = societyId()

    fun bookingsSocietyId(): String? = societyId()

    private fun show(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.facilities_container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        // Committing with state loss allowed lets a callback navigate after onSaveInstanceState
        // without throwing, but such a change may not survive recreation.
        transaction.commitAllowingStateLoss()
    }

    fun showFacilityDetails(data: FacilityListingResponse.Data?, fromList: Boolean, tnc: String?) {
        // A null listing entry does nothing and leaves the current screen.
        if (data == null) return
        show(FacilityBookingDetailFragment.newInstance(data, fromList, tnc), true)
    }

    fun openFacilityBooking(
        facility: Facility?, data: FacilityListingResponse.Data?, opsSchedule: FacilityOpsSchedule?,
        subscription: SubscriptionModel?, unit: UnitDetail?
    ) {
        show(FacilityBookingTimeSlotsFragment.newInstance(facility, data, opsSchedule, subscription, unit), true)
    }

    fun openSubscriptionPlans(data: FacilityListingResponse.Data) {
        show(AmenitySubscriptionFragment.newInstance(data), true)
    }

    fun openSubscriptionSummary(
        facility: Facility?, data: FacilityListingResponse.Data?, opsSchedule: FacilityOpsSchedule?,
        subscription: SubscriptionModel?, unit: UnitDetail?
    ) {
        // Without an explicit schedule the listing's first operation schedule is used; with
        // neither, the time slot screen gets null.
        openFacilityBooking(facility, data, opsSchedule ?: data?.operationSchedules?.firstOrNull(), subscription, unit)
    }

    fun onSubscriptionCreated(model: MySubscriptionModel) {
        // After clearing, back from the done screen skips the plan and booking steps and returns
        // to the first screen.
        clearBackStack()
        show(SubscriptionBookingDoneFragment.newInstance(model), true)
    }

    fun showBookingSuccess(wrapper: FacilityBookingWrapper?) = showBookingConfirmation(wrapper)

    fun showBookingConfirmation(wrapper: FacilityBookingWrapper?) {
        clearBackStack()
        show(FacilityBookingDoneFragment.newInstance(wrapper), true)
    }

    fun openApprovalFlow(wrapper: FacilityBookingWrapper, fromBooking: Boolean) {
        // From a booking the earlier steps are dropped; otherwise back returns to the screen that
        // opened the status.
        if (fromBooking) clearBackStack()
        show(AmenityBookingStatusFragment.newInstance(wrapper), true)
    }

    /** The details of a booking: a class booking or a facility booking. */
    fun openBookingDetails(wrapper: FacilityBookingWrapper, fromBooking: Boolean) {
        // A wrapper holding a class goes to the class result screen; any other goes to the
        // facility result screen.
        if (wrapper.classs != null) {
            show(QuavoNorDoneFragment.newInstance(wrapper), true)
        } else {
            show(FacilityBookingDoneFragment.newInstance(wrapper), true)
        }
    }

    fun showBookingDetails(wrapper: FacilityBookingWrapper?) {
        clearBackStack()
        show(QuavoNorDoneFragment.newInstance(wrapper), true)
    }

    fun showClassDetails(classDetails: ClassDetails, fromBookPage: Boolean) {
        show(ClassBookingDetailsFragment.newInstance(classDetails, fromBookPage), true)
    }

    /** Books a slot of the class. */
    fun openClassBooking(classDetails: ClassDetails) {
        show(QuavoNorFragment.newInstance(classDetails), true)
    }

    /** The class was subscribed: the user lands on the class bookings. */
    fun onClassSubscribed(classData: Class?) {
        // Always opens the class tab with back shown and the stack cleared, whatever class is
        // passed.
        openMyBookings(true, true, MyBookingsFragment.FacilityTab.CLASS)
    }

    /**
     * With clearStack every earlier screen is popped, so back from the bookings returns to the
     * first screen.
     */
    fun openMyBookings(showBack: Boolean, clearStack: Boolean, tab: MyBookingsFragment.FacilityTab) {
        if (clearStack) clearBackStack()
        show(MyBookingsFragment.newInstance(tab, showBack), true)
    }

    fun openBookings(showBack: Boolean, clearStack: Boolean, tab: MyBookingsFragment.FacilityTab) =
        openMyBookings(showBack, clearStack, tab)

    fun showMyBookings(showBack: Boolean, clearStack: Boolean, tab: MyBookingsFragment.FacilityTab) =
        openMyBookings(showBack, clearStack, tab)

    fun showMessageDialog(message: String?) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton("Ok", null).show()
    }

    private fun clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued and runs
        // before any transaction committed after it.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
