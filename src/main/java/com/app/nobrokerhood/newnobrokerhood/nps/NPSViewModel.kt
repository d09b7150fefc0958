/*
 * Posts a survey answer through NpsRepository and publishes its progress as LiveData: loading at
 * once, then success with the server's Response or error. Every update is set on the main thread,
 * because viewModelScope runs there, so observers see each step in order.
 */
package com.app.nobrokerhood.newnobrokerhood.nps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.nps.NpsRepository
import app.support.Resource
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSRequest
import kotlinx.coroutines.launch

class NPSViewModel(private val repository: NpsRepository) : ViewModel() {
    private val _postResponse = MutableLiveData<Resource<Response>>()

    fun getPostResponse(): LiveData<Resource<Response>> = _postResponse

    fun postNpsResponse(request: NPSRequest) {
        _postResponse.value = Resource.loading(null)
        viewModelScope.launch {
            try {
                _postResponse.value = Resource.success(repository.recordSurveyResponse(request))
            } catch (e: Exception) {
                // A null exception message becomes an empty string, so the error always carries
                // non-null text.
                _postResponse.value = Resource.error(null, e.message ?: "")
            }
        }
    }
}
