/*
 * Keeps a subscription model and its bill id in LiveData, writing both from coroutines on the IO
 * dispatcher. setSubscriptionModel must run first, because the refresh and bill-id steps read the
 * current model and do nothing without it. Values are posted, so they reach observers and the
 * stored value later, on the main thread.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription

import network.ApiResult
import amenity.subscription.AmenitySubscriptionRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubscriptionBookingDoneViewModel(
    private val repository: AmenitySubscriptionRepository
) : ViewModel() {

    private val mutableSubscriptionModel = MutableLiveData<MySubscriptionModel>()
    val subscriptionModel: LiveData<MySubscriptionModel> = mutableSubscriptionModel
    private val mutableBillId = MutableLiveData<String>()
    val billId: LiveData<String> = mutableBillId
    fun getSubscriptionById(){
        viewModelScope.launch(Dispatchers.IO) {
            // Stops without a request when no model has been delivered yet or its subscription has
            // no id.
            if (mutableSubscriptionModel.value?.subscription?.id == null) return@launch
            var result: ApiResult<*>? = null
            try {
                result = repository.getSubscriptionById(mutableSubscriptionModel.value?.subscription?.id!!)
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            if (result != null && result.isSuccess) {
                // The model is replaced only when the data casts to SubscribeResponseModel with
                // sts equal to 1 and non-null data.
                val res = result.data() as SubscribeResponseModel?
                if (res?.sts == 1) {
                    val response = (result.data() as SubscribeResponseModel?)?.data
                    response?.let {
                        mutableSubscriptionModel.postValue(it)
                    }
                }
            }
        }
    }
    fun gotoMaintenanceActivity(){
        viewModelScope.launch(Dispatchers.IO) {
            // With no bill id nothing is posted, so billId observers are not notified.
            if (mutableSubscriptionModel.value?.subscription?.billId != null) {
                mutableBillId.postValue(mutableSubscriptionModel.value?.subscription?.billId!!)
            }
        }
    }

    fun setSubscriptionModel(model: MySubscriptionModel) {
        viewModelScope.launch(Dispatchers.IO) {
            mutableSubscriptionModel.postValue(model)
        }
    }
}
