/*
 * Shows one facility from the arguments set by newInstance: its name, the first schedule's hours,
 * its capacity, its information and its rules, the last two rendered from HTML. The book and
 * subscribe buttons appear only when the screen was opened from the list and the facility allows
 * them. They call back into FacilitiesActivity.
 */
package com.app.nobrokerhood.facilities.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.FacilityListingResponse

/**
 * The details of a facility: timings, capacity, information, rules and terms. Opened from the
 * list it also offers booking a slot and, where the facility has plans, subscribing.
 */
class FacilityBookingDetailFragment : Hilt_FacilityBookingDetailFragment() {

    companion object {
        private const val ARG_DATA = "facility.data"
        private const val ARG_FROM_LIST = "from.list"
        private const val ARG_TNC = "tnc"

        @JvmStatic
        fun newInstance(data: FacilityListingResponse.Data, fromList: Boolean, tnc: String?) =
            FacilityBookingDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DATA, data)
                    putBoolean(ARG_FROM_LIST, fromList)
                    putString(ARG_TNC, tnc)
                }
            }
    }

    override fun getFragmentName(): String = "FacilityBookingDetailFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_facility_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the parcelled data or its facility the method stops and leaves the inflated
        // layout unfilled.
        val data = arguments?.getParcelable<FacilityListingResponse.Data>(ARG_DATA) ?: return
        val facility = data.facility ?: return
        val fromList = arguments?.getBoolean(ARG_FROM_LIST) == true
        view.findViewById<View>(R.id.facility_detail_back).setOnClickListener { activity?.onBackPressed() }
        view.findViewById<TextView>(R.id.facility_detail_name).text = facility.name
        // Only the first schedule is shown; with none, the timing line is empty.
        val schedule = data.operationSchedules?.firstOrNull()
        view.findViewById<TextView>(R.id.facility_detail_timing).text =
            if (schedule != null) schedule.openTimeString + " - " + schedule.closeTimeString else ""
        view.findViewById<TextView>(R.id.facility_detail_capacity).text =
            getString(R.string.facility_detail_capacity, facility.maxCapacity)
        view.findViewById<TextView>(R.id.facility_detail_info).text =
            HtmlCompat.fromHtml(facility.info ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Terms passed in take precedence over the facility's own rules; with neither, the text is
        // empty.
        view.findViewById<TextView>(R.id.facility_detail_rules).text =
            HtmlCompat.fromHtml(arguments?.getString(ARG_TNC) ?: facility.rules ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val book = view.findViewById<View>(R.id.facility_detail_book)
        val subscribe = view.findViewById<View>(R.id.facility_detail_subscribe)
        // For example, opened from the list for a bookable facility without plans, only book is
        // visible. Opened from anywhere else, both buttons stay hidden.
        book.visibility = if (fromList && facility.isBookable) View.VISIBLE else View.GONE
        subscribe.visibility = if (fromList && facility.isSubscriptionEnabled) View.VISIBLE else View.GONE
        // Booking starts with the shown schedule and no subscription or unit. Outside
        // FacilitiesActivity the click does nothing.
        book.setOnClickListener {
            (activity as? FacilitiesActivity)?.openFacilityBooking(facility, data, schedule, null, null)
        }
        subscribe.setOnClickListener { (activity as? FacilitiesActivity)?.openSubscriptionPlans(data) }
    }
}
