/*
 * Holds a LiveData of integer event codes that a screen watches after asking to change a facility
 * booking's state. updateStatus sends the new state through the repository on the IO dispatcher.
 * Only when the HTTP call succeeds and the body's sts is 1 does it update the wrapper in place and
 * post the caller's event code. sendEvent logs an analytics event name off the main thread.
 */
package com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.models.FacilityBookingWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import amenity.booking.AmenityApprovalRepository

class MyFacilityBookingsListingViewModel(private val amenityApprovalRepository: AmenityApprovalRepository) :
    ViewModel() {
    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> get() = _status

    fun sendEvent(eventName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            DoorUtilities.getInstance().logEventName(eventName)
        }
    }

    fun updateStatus(state: String, event: Int, wrapper: FacilityBookingWrapper?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null wrapper, booking or id ends the coroutine silently, so no event is posted.
            val bookingId = wrapper?.booking?.id ?: return@launch
            val networkResult = try {
                amenityApprovalRepository.updateBookingStatus(bookingId, state)
            } catch (e: Exception) {
                AppLogger.e(e)
                null
            }
            if (networkResult?.isSuccessful == true) {
                val response = networkResult.body()
                if (response?.sts == 1) {
                    wrapper?.additionalState = state
                    wrapper?.myTimer?.stopTimer()
                    wrapper?.myTimer = null
                    _status.postValue(event)
                }
            }
        }
    }
}
