/*
 * Fetches a recharge status on a background thread and publishes it to observers through LiveData.
 * Each call to fetchRechargeStatus first posts a loading state, then a success state with the
 * repository result or an error state with a message.
 */
package com.app.nobrokerhood.newnobrokerhood.meterrefresh

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.newnobrokerhood.meterrefresh.data.model.RechargeStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.RechargeRepository
import app.support.Resource

class RechargeStatusViewModel(
    private val rechargeStatusRepository: RechargeRepository
) : ViewModel() {

    private val mutableStatus = MutableLiveData<Resource<RechargeStatus>>()
    val rechargeStatus: LiveData<Resource<RechargeStatus>> = mutableStatus

    fun fetchRechargeStatus(transactionId: String, apartmentId: String) {
        // Work runs on the IO dispatcher, so every update uses postValue, which can be called off
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            mutableStatus.postValue(Resource.loading(null))
            try {
                val result = rechargeStatusRepository.getRechargeStatus(transactionId, apartmentId)
                mutableStatus.postValue(Resource.success(result))

            } catch (e: Exception) {
                // An exception with a null message still yields an error state, using the fallback
                // text.
                mutableStatus.postValue(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }
}
