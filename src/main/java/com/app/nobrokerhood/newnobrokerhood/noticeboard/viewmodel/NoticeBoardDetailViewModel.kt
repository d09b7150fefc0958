/*
 * Exposes two notice actions from the repository as read-only LiveData streams. Each action
 * launches a coroutine in viewModelScope on the Default dispatcher, calls the repository, and
 * posts the outcome to a private mutable holder that observers read through a getter. Reading a
 * notice publishes only successes, while saving wraps both success and failure in Resource.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.noticeboard.NoticeBoardRepository
import app.support.Resource
import app.util2.AppLogger
import com.app.nobrokerhood.models.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoticeBoardDetailViewModel constructor(
    private val repository: NoticeBoardRepository
): ViewModel() {

    private val mutableNotice = MutableLiveData<Response>()
    private val mutableSaveResult = MutableLiveData<Resource<Response>>()

    val notice: LiveData<Response> get() = mutableNotice
    val saveResult: LiveData<Resource<Response>> get() = mutableSaveResult

    /**
     * Failures are only logged, so observers of notice see no update when marking as read throws.
     */
    fun readNotice(noticeId: String) {
        viewModelScope.launch (Dispatchers.Default) {
            try {
                val response = repository.markNoticeRead(noticeId)
                // runs off the main thread, so the value has to be posted
                mutableNotice.postValue(response)

            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }

    fun saveNoticeById(noticeId:String,flag:Boolean){
        viewModelScope.launch (Dispatchers.Default) {
            try {
                val response=repository.saveNotice(noticeId,flag)
                mutableSaveResult.postValue(Resource.success(response))

            } catch (e: Exception) {
                AppLogger.e(e)
                // Falls back to a fixed message when the exception has none, so the error always
                // carries text.
                mutableSaveResult.postValue(Resource.error(data = null, message = e.message ?:"Error Occurred!"))
            }
        }

    }
}
