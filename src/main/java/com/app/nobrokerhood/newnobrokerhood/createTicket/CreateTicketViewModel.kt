/*
 * Holds the time-slot picking state for ticket creation and exposes it to the UI through LiveData.
 * getAvailableTimeSlots fetches slots for a category and date from the repository and posts a
 * loading flag and a slot-required flag. Multi-day requests then post a list of dates and index
 * them in timeSlotsByIndex; single-day requests post the slots directly. Picking a date index
 * through getTimeSlotFromMap swaps the visible slots and selectedDate, and setSelectedTimeSlot
 * marks one slot as checked. Each launching method runs on Dispatchers.IO, so LiveData changes go
 * through postValue.
 */
package com.app.nobrokerhood.newnobrokerhood.createTicket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.TimeSlot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ticket.repository.CreateTicketRepository

class CreateTicketViewModel(private val repository: CreateTicketRepository) : ViewModel() {

    private val mutableTimeSlots = MutableLiveData<List<TimeSlot>>()
    val timeSlots: LiveData<List<TimeSlot>> = mutableTimeSlots

    private val mutableSlotsAvailability = MutableLiveData<Boolean>()
    val slotsAvailability: LiveData<Boolean> = mutableSlotsAvailability

    private var mutableDates = MutableLiveData<List<TimeSlotDate>>()
    val dates: LiveData<List<TimeSlotDate>> = mutableDates

    private val mutableSlotRequired = MutableLiveData<Boolean>()
    val slotRequired: LiveData<Boolean> = mutableSlotRequired

    /**
     * Posts the previous and new index on each selection so an observer can redraw both rows; the
     * first selection carries -1 as the previous index.
     */
    private val mutableSelectedSlot = MutableLiveData<Pair<Int, Int>>()
    val selectedTimeSlot: LiveData<Pair<Int, Int>> = mutableSelectedSlot
    /**
     * Maps a position in the posted dates list to that date's string and its slots; only multi-day
     * fetches fill it, and dates lacking a date or slots get no entry.
     */
    val timeSlotsByIndex = HashMap<Int, Pair<String, List<TimeSlot>>>()

    /**
     * -1 means no slot is chosen, and getOrNull in getSelectedSlot turns it, or any out-of-range
     * index, into null.
     */
    var selectedIndex: Int = -1
    var slotsAvailableFlag: Boolean = false
    var slotRequiredFlag: Boolean = false
    var selectedDate = ""

    fun getSelectedSlot(): TimeSlot? {
        return mutableTimeSlots.value?.getOrNull(selectedIndex)
    }

    /**
     * The assignment runs in its own launched coroutine rather than inline.
     */
    private fun updateSelectedDate(selectedDate3: String) {
        viewModelScope.launch(Dispatchers.IO) {
            selectedDate = selectedDate3
        }
    }

    /**
     * Posts a caller-supplied list as the visible slots; a null list leaves the current value
     * unchanged.
     */
    fun getAvailableDatesTimeSlots(timeSlotDate: List<TimeSlot>?) {
        viewModelScope.launch(Dispatchers.IO) {
            timeSlotDate?.let {
                mutableTimeSlots.postValue(it)
            }
        }
    }

    fun getAvailableTimeSlots(
        parentCategoryId: String,
        subCategory: String,
        date: String,
        hasMultipleSlots: Boolean
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            updateSelectedDate(date)
            // Shows loading until the fetch completes or fails.
            mutableSlotsAvailability.postValue(true)
            // The society id comes from app-wide utilities, not from the caller.
            val societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getAppContext())
            val opt = try {
                repository.getTimeSlots(
                    societyId,
                    parentCategoryId,
                    subCategory,
                    date,
                    hasMultipleSlots,
                )
            } catch (e: Exception) {
                AppLogger.e(e)
                // On a failed fetch only the loading flag is cleared, so dates and slots keep
                // their earlier values.
                mutableSlotsAvailability.postValue(false)
                return@launch
            }
            try {

                // true when there is no response or multiple-day slots were requested but none are available
                if (opt != null && (!hasMultipleSlots || opt.slotsAvailable == null || opt.slotsAvailable)) {
                    mutableSlotRequired.postValue(false)
                } else {
                    mutableSlotRequired.postValue(true)
                }

                // Kept apart from slotRequired: this reads the server's isSlotRequired field, and
                // a null response or null field gives false.
                slotRequiredFlag = opt?.isSlotRequired == true

                mutableSlotsAvailability.postValue(false)
                if (hasMultipleSlots) {
                    val vector: MutableList<TimeSlotDate> = arrayListOf<TimeSlotDate>()
                    opt?.dates?.filterNotNull()?.forEach {
                        vector.add(it)
                    }

                    // Keys are positions in the posted dates list, so dates [A, B without slots,
                    // C] give keys 0 and 2 only.
                    for (i in vector.indices) {
                        val timeSlotDate = vector[i]
                        if (timeSlotDate.timeSlots != null && timeSlotDate.date != null) {
                            timeSlotsByIndex[i] =
                                Pair(timeSlotDate.date!!, timeSlotDate.timeSlots!!)
                        }
                    }
                    // An empty date list posts nothing, so dates from an earlier fetch stay
                    // visible.
                    if (vector.isNotEmpty()) {
                        mutableDates.postValue(vector)
                    }

                } else {
                    // Single-day requests read only the first date; an empty list shows no
                    // slots.
                    val timeSlotDate = opt?.dates?.getOrNull(0)
                    if (timeSlotDate?.timeSlots != null) {
                        mutableTimeSlots.postValue(timeSlotDate.timeSlots)
                    } else {
                        mutableTimeSlots.postValue(emptyList())
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }


    fun getTimeSlotFromMap(key: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Keys can have gaps, so the key itself is looked up before getValue is called.
            if (timeSlotsByIndex.containsKey(key)) {
                mutableTimeSlots.postValue(timeSlotsByIndex.getValue(key).second)
                selectedDate = timeSlotsByIndex.getValue(key).first
            } else {
                mutableTimeSlots.postValue(emptyList())
                selectedDate = ""
            }
        }
    }

    fun setSelectedTimeSlot(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // An index at or past the end of the current list is ignored.
            if (mutableTimeSlots.value?.size!! > index) {
                if (selectedIndex != -1) {
                    mutableTimeSlots.value?.getOrNull(selectedIndex)?.isChecked = false
                }
                // isChecked is changed in place on the shared list items, without posting a new
                // list.
                mutableTimeSlots.value?.get(index)?.isChecked = true
                // Example: with slot 2 chosen, index 4 unchecks 2, checks 4, posts (2, 4) and sets
                // selectedIndex to 4.
                mutableSelectedSlot.postValue(Pair(selectedIndex, index))
                selectedIndex = index
            }
        }
    }
}
