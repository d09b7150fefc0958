/*
 * Sends a training feedback entry through the repository on an IO coroutine and reports loading,
 * then success or error, on barcodeResponse for the UI to observe.
 */
package com.app.nobrokerhood.trainingfeedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.AppLogger

class TrainingFeedbackViewModel(private val scanBarcodeRepository : ScanBarcodeRepository) : ViewModel() {
    private val _barcodeResponse = MutableLiveData<Resource<BarcodeResponse>>()
    val barcodeResponse: LiveData<Resource<BarcodeResponse>> = _barcodeResponse


    fun submitFeedback(personId :String , apartmentId:String , societyId:String,rating:Double,comment:String,kamId:String?,activityId:String?,validationCode:String?,emailId:String?) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a pending submit
        // is dropped without any final state being posted.
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is required because this runs on an IO thread, and setValue is only
            // allowed on the main thread.
            _barcodeResponse.postValue(Resource.loading(null))
            try {

                val response = scanBarcodeRepository.submitFeedback(personId,apartmentId,societyId,rating ,comment,kamId,activityId,validationCode,emailId)

                _barcodeResponse.postValue(Resource.success(response))

            } catch (e: Exception) {
                AppLogger.error(e)
                // Any exception becomes an error Resource with no data, and a null exception
                // message falls back to a fixed text.
                _barcodeResponse.postValue(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
            }
        }
    }
}
