/*
 * Runs a resident directory search on the IO dispatcher and publishes the outcome as a Resource
 * through residentDirectory. toResource turns the repo's ApiResult into success or error, and
 * exceptions from the repo also become error resources, so each call posts exactly one value.
 */
package com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.Resource
import app.util2.AppLogger
import com.app.nobrokerhood.models.ResidentResponse
import repository.ResidentDirectorySearchRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiResult

class ResidentDirectorySearchViewModel(private val residentDirectorySearchRepo: ResidentDirectorySearchRepo): ViewModel() {

    private val _residentDirectory = MutableLiveData<Resource<ResidentResponse>>()
    val residentDirectory: LiveData<Resource<ResidentResponse>>
        get() = _residentDirectory

    /**
     * Success needs a non-null result, isSuccessful true and non-null data. Any other case becomes
     * an error, and a null apiResult gives the message text "null".
     */
    private fun toResource(apiResult: ApiResult<ResidentResponse?>?): Resource<ResidentResponse> {
        if (apiResult != null && apiResult.isSuccessful) {
            val response = apiResult.data
            if (response != null) {
                return Resource.success(response)
            }
        }
        return  Resource.error(null, "${apiResult?.message}")
    }

    fun getResidentDirectory(societyId: String, page: String, pageSize: String, query: String, activeOccupancies: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val menuResponseObservable = residentDirectorySearchRepo.getResidentDirectory(societyId, page, pageSize, query, activeOccupancies)
                // postValue is used instead of setValue because this coroutine runs off the main
                // thread.
                _residentDirectory.postValue(toResource(menuResponseObservable))
            } catch (e: java.lang.Exception) {
                AppLogger.e(e)
                _residentDirectory.postValue(Resource.error(null, "${e.message}"))
            }
        }
    }


}
