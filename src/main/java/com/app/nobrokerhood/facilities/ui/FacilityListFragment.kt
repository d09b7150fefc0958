/*
 * Loads the society's facilities and classes with two requests that run together, collects both
 * into one list of mixed items and shows them once both have answered. A counter tracks the
 * requests still out, and a failed request counts as answered with nothing added. Facilities sort
 * before classes. A tap opens the facility's details or the class's page through
 * FacilitiesActivity.
 */
package com.app.nobrokerhood.facilities.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.ClassDetails
import com.app.nobrokerhood.models.FacilityListingResponse
import datasources.BookingDataSource
import datasources.ClassDataSource

/**
 * The amenities of the society and its classes. A facility opens its details, a class its page.
 */
class FacilityListFragment : Fragment() {

    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(title: String?) = FacilityListFragment().apply {
            arguments = Bundle().apply { putString(ARG_TITLE, title) }
        }
    }

    /**
     * Holds FacilityListingResponse.Data and ClassDetails together; the adapter and onItemClick
     * tell them apart by type.
     */
    private val items = mutableListOf<Any>()
    private lateinit var adapter: ListAdapter
    private lateinit var statusText: TextView
    /**
     * Requests still out: load sets it to 2 and each callback lowers it by one.
     */
    private var pending = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_facility_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(ARG_TITLE)?.let { view.findViewById<TextView>(R.id.facility_list_title).text = it }
        statusText = view.findViewById(R.id.facility_list_status)
        view.findViewById<View>(R.id.facility_list_back).setOnClickListener { activity?.onBackPressed() }
        view.findViewById<View>(R.id.facility_list_my_bookings).setOnClickListener {
            (activity as? FacilitiesActivity)?.openMyBookings(true, false, MyBookingsFragment.FacilityTab.FACILITY)
        }
        adapter = ListAdapter()
        val list = view.findViewById<RecyclerView>(R.id.facility_list_recycler)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        load()
    }

    private fun load() {
        // Outside FacilitiesActivity the society id comes straight from DoorUtilities.
        val societyId = (activity as? FacilitiesActivity)?.localitySocietyId() ?: DoorUtilities.getInstance().getSocietyId(activity)
        items.clear()
        pending = 2
        statusText.setText(R.string.facilities_loading)
        statusText.visibility = View.VISIBLE
        BookingDataSource().getFacilities(societyId, object : BookingDataSource.Callback<FacilityListingResponse> {
            override fun onSuccess(value: FacilityListingResponse?) {
                // Facilities go to the front. A null response adds nothing but still counts as
                // answered.
                value?.data?.let { items.addAll(0, it) }
                loaded()
            }

            override fun onFailure() = loaded()
        })
        ClassDataSource().getClasses(societyId, object : BookingDataSource.Callback<List<ClassDetails>> {
            override fun onSuccess(value: List<ClassDetails>?) {
                value?.let { items.addAll(it) }
                loaded()
            }

            override fun onFailure() = loaded()
        })
    }

    private fun loaded() {
        // Once the fragment is detached, a callback changes nothing, not even the counter.
        if (!isAdded) return
        pending--
        if (pending > 0) return
        // sortBy is stable, so order within each group stays as received. For example, facilities
        // A and B and classes X and Y end as A, B, X, Y whichever request answers first.
        items.sortBy { if (it is FacilityListingResponse.Data) 0 else 1 }
        adapter.notifyDataSetChanged()
        // With nothing loaded, the status line stays visible and shows the empty message instead
        // of hiding.
        if (items.isEmpty()) {
            statusText.setText(R.string.facilities_empty)
        } else {
            statusText.visibility = View.GONE
        }
    }

    private fun onItemClick(item: Any) {
        val activity = activity as? FacilitiesActivity ?: return
        // A facility opens its details as if from the list, with no terms; a class opens its page,
        // not as if from a booking page.
        when (item) {
            is FacilityListingResponse.Data -> activity.showFacilityDetails(item, true, null)
            is ClassDetails -> activity.showClassDetails(item, false)
        }
    }

    private inner class ListAdapter : RecyclerView.Adapter<ListAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.facility_item_name)
            val detail: TextView = view.findViewById(R.id.facility_item_detail)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_facility_list, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            if (item is FacilityListingResponse.Data) {
                holder.name.text = item.facility?.name
                val schedule = item.operationSchedules?.firstOrNull()
                // Uses the same hours text as the detail screen: the first schedule's open and
                // close times, or empty.
                holder.detail.text = if (schedule != null) schedule.openTimeString + " - " + schedule.closeTimeString else ""
            } else if (item is ClassDetails) {
                holder.name.text = item.classData?.name
                // Classes show the label and then the days list, with an empty days part when none
                // is set.
                holder.detail.text = getString(R.string.facilities_class_label) + " " + (item.classData?.daysList ?: "")
            }
            holder.itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
