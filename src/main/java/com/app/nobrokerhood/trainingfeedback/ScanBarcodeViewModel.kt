/*
 * Looks up a barcode on the IO dispatcher and publishes loading, success or error states through
 * barcodeResponse for the UI to observe.
 */
package com.app.nobrokerhood.trainingfeedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.app.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.Resource
import app.util2.AppLogger

class ScanBarcodeViewModel(private val scanBarcodeRepository: ScanBarcodeRepository) : ViewModel() {
    private val _barcodeResponse = MutableLiveData<Resource<BarcodeResponse?>>()
    val barcodeResponse: LiveData<Resource<BarcodeResponse?>> = _barcodeResponse

    fun getBarcodeResult(barcode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this coroutine runs off the main thread, and observers
            // get loading before any result.
            _barcodeResponse.postValue(Resource.loading(null))
            try {
                // With no current apartment, nothing more is posted and the state stays loading.
                if (AppState.getCurrentApartment() != null) {
                    val result = scanBarcodeRepository.getBarcodeResult(AppState.getCurrentApartment()!!.id, barcode)
                    _barcodeResponse.postValue(Resource.success(result))
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                // Any exception, such as an HTTP or parsing failure, becomes an error state
                // carrying its message, or a default text when the message is null.
                _barcodeResponse.postValue(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }
}
