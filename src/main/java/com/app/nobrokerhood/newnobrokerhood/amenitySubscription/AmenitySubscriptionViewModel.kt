/*
 * Drives the facility plan screen. updateFacility and updateFacilityData must be called first:
 * fetchSubscriptionData needs the facility id and subscribe needs the listing data, and each
 * returns silently without them. fetchSubscriptionData loads the units on the IO dispatcher into
 * units and unitSubscriptions; onUnitSelected then shows one unit's plans, onSubscriptionSelected
 * marks one plan, and subscribe emits the listing data with the marked plan as a
 * SubscriptionSelection. The selection methods set LiveData values directly, so they run on the
 * main thread.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription

import amenity.subscription.AmenitySubscriptionRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.ApiUrls
import app.util2.AppLogger
import com.app.nobrokerhood.models.Facility
import com.app.nobrokerhood.models.FacilityListingResponse
import com.app.nobrokerhood.models.UnitDetail
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.FacilitySubscriptionData
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscriptionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The plans of one facility: the units, the plans of the chosen unit and the chosen plan.
 */
class AmenitySubscriptionViewModel(
    private val repository: AmenitySubscriptionRepository
) : ViewModel() {

    /** The plan chosen for a facility, handed to the booking summary. */
    data class SubscriptionSelection(
        val facilityData: FacilityListingResponse.Data,
        val subscriptionDetails: SubscriptionModel
    )

    private var facility: Facility? = null
    private var facilityData: FacilityListingResponse.Data? = null
    /**
     * Kept in step with unitSubscriptions; onUnitSelected and getUnitDetail index into this list
     * by position.
     */
    private var units: List<FacilitySubscriptionData?> = emptyList()

    private val mutableUnitSubscriptions = MutableLiveData<List<FacilitySubscriptionData?>>()
    val unitSubscriptions: LiveData<List<FacilitySubscriptionData?>> = mutableUnitSubscriptions

    private val mutableSubscriptionList = MutableLiveData<MutableList<SubscriptionModel>?>()
    val subscriptionList: LiveData<MutableList<SubscriptionModel>?> = mutableSubscriptionList

    private val mutableSelectedSubscription = MutableLiveData<SubscriptionModel>()
    val selectedSubscription: LiveData<SubscriptionModel> = mutableSelectedSubscription

    private val mutableSubscriptionResult = MutableLiveData<SubscriptionSelection?>()
    val subscriptionResult: LiveData<SubscriptionSelection?> = mutableSubscriptionResult

    /** The GST percent of the facility, shown on each plan. */
    val selectedSubscriptionPosition: Float?
        get() = facility?.applicableGst?.toFloatOrNull()

    fun updateFacility(facility: Facility?) {
        this.facility = facility
    }

    fun updateFacilityData(data: FacilityListingResponse.Data?) {
        facilityData = data
    }

    fun fetchSubscriptionData() {
        // Without a facility nothing is fetched, and the LiveData keep their earlier values.
        val facilityId = facility?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.getFacilitySubscription(
                    ApiUrls.BASE_URL + "api/v1/subscribe/secured/facility/" + facilityId
                )
                val body = response.body()
                // Only a successful HTTP reply with sts 1 replaces the units; any other reply, or
                // a logged exception, leaves the previous units and posts nothing.
                if (response.isSuccessful && body?.sts == 1) {
                    units = body.data ?: emptyList()
                    // postValue because this runs on an IO thread; setting value off the main
                    // thread throws.
                    mutableUnitSubscriptions.postValue(units)
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }

    /** Shows the plans of the unit at this position and drops the plan chosen before. */
    fun onUnitSelected(position: Int) {
        // Clears the mark on every plan of every unit, not just the shown one, so subscribe cannot
        // pick up a plan left marked in another unit.
        units.forEach { unit -> unit?.subscriptions?.forEach { it.selected = false } }
        // The list is a fresh copy, but its plans are the same objects as in units, so marking one
        // here marks it in units too; a position out of range gives null.
        mutableSubscriptionList.value = units.getOrNull(position)?.subscriptions?.toMutableList()
    }

    fun onSubscriptionSelected(position: Int) {
        val list = mutableSubscriptionList.value ?: return
        // Marks only the plan at position; for example, position 1 of three plans gives false,
        // true, false.
        list.forEachIndexed { index, plan -> plan.selected = index == position }
        // position must index the current plan list, since list[position] throws otherwise.
        mutableSelectedSubscription.value = list[position]
    }

    /** The unit of the chip with this id (the chip id is the unit's position). */
    fun getUnitDetail(chipId: Int?): UnitDetail? {
        if (chipId == null) return null
        // A chip id outside the unit list gives null; for example, chip 5 with three units.
        return units.getOrNull(chipId)?.unitDetails
    }

    fun subscribe() {
        val data = facilityData ?: return
        // Takes the first plan marked selected; with none marked, no result is emitted.
        val plan = mutableSubscriptionList.value?.firstOrNull { it.selected } ?: return
        mutableSubscriptionResult.value = SubscriptionSelection(data, plan)
    }

    fun clearSubscriptionResult() {
        // Resetting to null means observers that attach later do not receive the same selection
        // again.
        mutableSubscriptionResult.value = null
    }
}
