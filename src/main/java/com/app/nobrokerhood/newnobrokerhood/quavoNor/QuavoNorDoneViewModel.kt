/*
 * A ViewModel that holds one booking wrapper and exposes LiveData for navigation, cancel success,
 * loader visibility and dialog messages. The booking must be stored through setSubscriptionModel
 * before gotoMaintenanceActivity, getBillId or getSubscriptionById can read it, and
 * getSubscriptionById replaces it with a refetched copy. cancelQuavoNor sends a booking id to the
 * repository and turns the result into a success flag, a dialog message or a toast. Every update
 * is posted from a coroutine, so reading value right after a call can still return the earlier
 * booking.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.quavonor.QuavoNorRepository

import retrofit2.Response

import app.util2.AppLogger
import app.util2.DoorUtilities

import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.FacilityBookingResponse
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.CancelQuavoNorModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two repository parameters of the same type: cancellation goes through repository, lookup through
 * quavoNorRepository.
 */
class QuavoNorDoneViewModel(private val quavoNorRepository: QuavoNorRepository, private val repository: QuavoNorRepository) : ViewModel() {

    /**
     * The single booking the other methods read. It stays null until the first posted value
     * reaches the main thread.
     */
    private val _bookingWrapperData = MutableLiveData<FacilityBookingWrapper>()
    val bookingWrapperLiveData: LiveData<FacilityBookingWrapper> = _bookingWrapperData
    private val _maintenanceNavigation = MutableLiveData<Boolean>()
    val maintenanceNavigationLiveData: LiveData<Boolean> = _maintenanceNavigation

    private val _cancelSuccess = MutableLiveData<Boolean>()
    val cancelSuccessLiveData: LiveData<Boolean> = _cancelSuccess

    private val _loaderVisible = MutableLiveData<Boolean>()
    val loaderVisibleLiveData: LiveData<Boolean> = _loaderVisible
    private val _dialogMessage = MutableLiveData<String>()
    val dialogMessageLiveData: LiveData<String> = _dialogMessage


    /**
     * Goes through postValue, so the new booking is not visible to value synchronously after this
     * returns.
     */
    fun setSubscriptionModel(bookingWrapper: FacilityBookingWrapper) {
        viewModelScope.launch(Dispatchers.IO) {
            _bookingWrapperData.postValue(bookingWrapper)
        }
    }

    /**
     * Emits true only when the stored booking has a non-null billId. Otherwise nothing is emitted
     * and observers keep their last value.
     */
    fun gotoMaintenanceActivity() {
        viewModelScope.launch(Dispatchers.IO) {
            val bookingInfo = _bookingWrapperData.value?.booking?.billId
            bookingInfo?.let {
                _maintenanceNavigation.postValue(true)
            }
        }
    }

    /**
     * Posts false so the navigation flag no longer reads true after it has been handled.
     */
    fun clearViewModelData() {
        viewModelScope.launch(Dispatchers.IO) {
            _maintenanceNavigation.postValue(false)
        }
    }

    /**
     * Returns null while no booking is stored or while a setSubscriptionModel post is still
     * pending.
     */
    fun getBillId(): String?{
        return _bookingWrapperData.value?.booking?.billId
    }

    /**
     * Outcomes are sts 1 leading to cancelSuccess true, another sts with a non-blank msg leading
     * to a dialog, or a failed call leading to a toast. Any other sts with a blank msg emits
     * nothing.
     */
    fun cancelQuavoNor(bookingId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null bookingId shows no loader, only the toast of the other failures.
            if (bookingId == null) return@launch showRedToast("Something went wrong")
            showLoader(true)
            bookingId?.let{
                var cancelResponse: Response<*>? = null
                try {
                    cancelResponse = repository.cancelSubscription(it)
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
                // Hidden before the result is checked, so the loader also closes when the call
                // threw.
                showLoader(false)
                // An exception leaves cancelResponse null, so thrown errors and non-2xx responses
                // both end in the same toast.
                if (cancelResponse != null && cancelResponse.isSuccessful) {
                    var response = cancelResponse.body() as CancelQuavoNorModel?
                    response?.let { res ->
                        if(res.sts == 1){
                            _cancelSuccess.postValue(true)
                        }
                        else{
                            response = cancelResponse.body() as CancelQuavoNorModel?
                            if(!response?.msg.isNullOrBlank()){
                                response = cancelResponse.body() as CancelQuavoNorModel?
                                showMsgDialog(response?.msg)
                            }
                        }
                    }
                } else{
                    showRedToast("Something went wrong")
                }
            }
        }
    }

    /**
     * Refetches the stored booking by its id and replaces it only when the response is 2xx, sts
     * equals 1 and data is non-null. Every other case, including a thrown error that is only
     * logged, leaves the booking unchanged.
     */
    fun getSubscriptionById() {
        viewModelScope.launch(Dispatchers.IO) {
            var bookingId: String? = null
            val bookingInfo = _bookingWrapperData.value?.booking
            bookingInfo?.let {
                bookingId = it.id
            }
            bookingId?.let {
                    var apiResponse: Response<*>? = null
                    try {
                        apiResponse = quavoNorRepository.getBookingById(_bookingWrapperData.value?.booking?.id!!)
                    } catch (e: Exception) {
                        AppLogger.e(e)
                    }
                    if (apiResponse != null && apiResponse.isSuccessful) {
                        var response = apiResponse.body() as FacilityBookingResponse?
                        response?.let { bookingWrapper ->
                            if(bookingWrapper.sts == 1){
                                bookingWrapper.data?.let { booking ->
                                    _bookingWrapperData.postValue(booking)
                                }

                            }
                        }
                    }
            }
        }
    }

    /**
     * A null message posts nothing, so the dialog observer is not triggered.
     */
    private fun showMsgDialog(string: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            string?.let {
                _dialogMessage.postValue(string)
            }

        }
    }

    /**
     * postValue lets this be called from the IO coroutines above as well as from the main thread.
     */
    fun showLoader(show: Boolean) {
        _loaderVisible.postValue(show)
    }

    private fun showRedToast(string: String) {
        // Toasts must be shown on the main thread
        viewModelScope.launch(Dispatchers.Main) {
            DoorUtilities.getInstance().showToast(string, DoorAppController.getAppContext())
        }
    }


}
