/*
 * Backs an amenity booking approval screen: it holds the booking, decides whether the current user
 * owns it, runs a countdown, and calls the repository to accept, reject, cancel or refresh the
 * booking. updateBookingWrapper must run first, because every other method reads the stored
 * bookingWrapper and isBookingOwner. Network work runs on Dispatchers.IO, so results reach the UI
 * through postValue on the LiveData fields. The owner's share action needs the deeplink that only
 * a successful getRealTimeBookingUpdate stores.
 */
package com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus

import retrofit2.Response
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.MyTimer
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.CancelFacilityBookingResponse
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.AdditionalUser
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.BookingStatusRealTimeResponse
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.UpdateStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import amenity.booking.AmenityApprovalRepository

class AmenityApprovalViewModel(private val amenityApprovalRepository: AmenityApprovalRepository) :
    ViewModel() {

    /**
     * Posted only when the real-time fetch returns a non-null list.
     */
    private var _additionalUsers = MutableLiveData<List<AdditionalUser>?>()
    var bookingWrapper: FacilityBookingWrapper? = null
        private set
    /**
     * Only updateBookingWrapper sets this, and only ever to true.
     */
    var isBookingOwner: Boolean = false
        private set
    private var _bookingWrapper = MutableLiveData<FacilityBookingWrapper?>()
    private var _loading = MutableLiveData<Boolean>()
    private var _bookingStatus = MutableLiveData<String?>()
    private var _shareMessage = MutableLiveData<String>()
    private var _timeUp = MutableLiveData<Boolean>()
    /**
     * Seconds left, as computed by initTimer. It stays null when there is no timePeriod or when
     * the 600-second fallback is used.
     */
    var remainingTime: Int? = null
        private set
    /**
     * Set by getRealTimeBookingUpdate. While it is null, the owner's share action shows the error
     * toast instead.
     */
    private var deeplink: String? = null
    val additionalUsersData: LiveData<List<AdditionalUser>?>
        get() = _additionalUsers
    val bookingWrapperData: LiveData<FacilityBookingWrapper?>
        get() = _bookingWrapper
    val loadingData: LiveData<Boolean>
        get() = _loading
    val bookingStatusData: LiveData<String?>
        get() = _bookingStatus
    val shareMessageData: LiveData<String>
        get() = _shareMessage
    val timeUpData: LiveData<Boolean>
        get() = _timeUp

    /**
     * updateStatus reads its text to decide whether the invite window has expired.
     */
    val timer = MyTimer()
    /**
     * Switches to Main because most callers run inside IO coroutines.
     */
    fun showRedToast() {
        viewModelScope.launch(Dispatchers.Main) {
            DoorUtilities.getInstance()
                .showToast("Something Went Wrong", DoorAppController.getInstance())
        }
    }

    /**
     * Remaining seconds equal timePeriod minus the whole seconds since createdOn. For example,
     * with createdOn 90,500 ms ago and timePeriod 600, elapsed is 90 and the timer starts at 510.
     * If elapsed is greater than timePeriod, the negative result is passed to the timer unchanged.
     */
    fun initTimer() {
        val createdAt = bookingWrapper?.booking?.createdOn
        if (createdAt != null) {
            val timePeriod = bookingWrapper?.facility?.facilityAdditionalConfig?.timePeriod
            var timePeriodInSeconds: Int? = null
            if (timePeriod != null) {
                val currentTime = System.currentTimeMillis()
                // The integer division truncates, so 90,500 ms gives 90 seconds.
                val elapsedTime = ((currentTime - createdAt) / (1000)).toInt()
                timePeriodInSeconds = timePeriod.minus(elapsedTime)
            }
            remainingTime = timePeriodInSeconds
            if (timePeriodInSeconds != null)
                timer.start(timePeriodInSeconds, false)
        } else timer.start(600, false) // no creation time: fall back to 600 seconds
    }

    /**
     * A navId of 0 means cancel for the owner or reject for an invitee, and 1 means share or
     * accept. Any other value only toggles the loader. Only the invitee branches set
     * updatedStatus, so only they reach the repository call.
     */
    fun updateStatus(navId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoader(true)
            var updatedStatus: String? = null
            when (navId) {
                0 -> {
                    if (isBookingOwner) {
                        // Reposts the stored wrapper to bookingWrapperData. No network call is
                        // made here.
                        _bookingWrapper.postValue(bookingWrapper)
                        sendEvent("inviter_bking_detail_cancel")
                    } else {
                        updatedStatus = "REJECTED"
                        sendEvent("invitee_bking_detail_reject")
                    }
                }

                1 -> {
                    if (isBookingOwner) {
                        // The window counts as over when the timer text is "00:00" or empty. Null
                        // text matches neither, so it falls through to sharing.
                        if (timer.text.value.equals("00:00") || timer.text.value.equals("")) {
                            _timeUp.postValue(true)
                        } else {
                            if (deeplink != null) {
                                if (DoorUtilities.getInstance()
                                        .getCurrentPerson(DoorAppController.getInstance()) != null && DoorUtilities.getInstance()
                                        .getCurrentPerson(DoorAppController.getInstance()).name != null
                                ) {
                                    sendEvent("inviter_bking_detail_share")
                                    _shareMessage.postValue("${DoorUtilities.getInstance().getCurrentPerson(DoorAppController.getInstance()).name} has invited you to ${bookingWrapper?.facility?.name} using NoBrokerHood App. Please click on the link to accept or reject the invitation.\n${deeplink!!}")
                                } else showRedToast()
                            } else showRedToast()
                        }
                    } else {
                        updatedStatus = "ACCEPTED"
                        sendEvent("invitee_bking_detail_accept")
                    }
                }
            }
            // Owner actions and unknown navIds end here, after hiding the loader.
            if (updatedStatus == null) {
                showLoader(false)
                return@launch
            }


            var response: Response<UpdateStatusResponse>? = null
            try {
                val bookingId = bookingWrapper?.booking?.id
                if (bookingId != null)
                    response = amenityApprovalRepository.updateBookingStatus(bookingId, updatedStatus)
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            // On sts == 1 this posts "Booking accepted" or "Booking rejected". Any other outcome
            // only hides the loader, with no toast.
            if (response != null && response.isSuccessful && response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.sts == 1) {
                        _bookingStatus.postValue("Booking ${updatedStatus.lowercase()}")
                    }
                }
            }
            showLoader(false)
        }
    }

    /**
     * Returns silently when there is no booking id, and never shows the loader. The server's data
     * string goes into the same bookingStatusData that updateStatus uses.
     */
    fun cancelBooking() {
        viewModelScope.launch(Dispatchers.IO) {
            bookingWrapper?.booking?.id ?: return@launch
            var response: Response<CancelFacilityBookingResponse>? = null
            try {
                response = amenityApprovalRepository.cancelFacilityBooking(
                    bookingWrapper?.booking?.id!!
                )
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            if (response != null && response.isSuccessful) {
                val body = response.body()
                val data = body?.data
                if (data != null) {
                    _bookingStatus.postValue(data)
                } else {
                    showRedToast()
                }
            } else {
                showRedToast()
            }
        }
    }

    /**
     * The loader is hidden before the response is parsed.
     */
    fun getRealTimeBookingUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            showLoader(loading = true)
            var apiResponse: Response<BookingStatusRealTimeResponse>? = null
            try {
                val bookingId = bookingWrapper?.booking?.id
                if (bookingId != null)
                    apiResponse = amenityApprovalRepository.fetchBookingStatus(bookingId)
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            showLoader(loading = false)
            if (apiResponse != null && apiResponse.isSuccessful) {
                val response = apiResponse.body()
                val data = response?.data
                val additionalUsersList = data?.additionalUsersList
                if (additionalUsersList != null) {
                    // The deeplink is stored only together with a non-null user list, so a
                    // response that has a deeplink but no list leaves the old value unchanged.
                    deeplink = data.deeplink
                    _additionalUsers.postValue(additionalUsersList)
                }
            }

        }
    }

    /**
     * Logged on IO so callers on any thread can fire events.
     */
    fun sendEvent(eventName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            DoorUtilities.getInstance().logEventName(eventName)
        }
    }

    /**
     * Compares the booking party's id with the current person's id. A null wrapper or party leaves
     * isBookingOwner as it was.
     */
    fun updateBookingWrapper(it: FacilityBookingWrapper?) {
        this.bookingWrapper = it
        val userId = it?.booking?.party?.id
        // the current user is the owner when they are the booking's party
        if (userId != null && userId == DoorUtilities.getInstance()
                .getCurrentPersonId(DoorAppController.getInstance())
        ) isBookingOwner = true
    }

    /**
     * postValue makes this callable from IO threads, and observers get the value later on the main
     * thread.
     */
    fun showLoader(loading: Boolean) {
        _loading.postValue(loading)
    }

}
