/*
 * Drives a suggested-users screen: it loads suggested users for a facility, fetches one
 * subscription by id and submits a subscribe request. Each call runs on Dispatchers.IO inside
 * viewModelScope, so it is cancelled when the ViewModel is cleared. Results go out through private
 * MutableLiveData exposed as read-only LiveData and set with postValue, because the work runs off
 * the main thread. The two subscription calls share the progress flag, switching it on before the
 * repository call and off after it. Their failures are logged and dropped, while the
 * suggested-users load reports loading, success or error through a Resource.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeRequestModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeResponseModel
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import network.ApiResult

import app.support.Resource

import app.util2.AppLogger

import amenity.subscription.AmenitySubscriptionRepository

import suggestedusers.SuggestedUsersRepository

class SuggestedUsersViewModel(private val amenitySubscriptionRepository: AmenitySubscriptionRepository, private val suggestedUsersRepository: SuggestedUsersRepository):ViewModel() {
    private val _suggestedUsersResultLiveData: MutableLiveData<Resource<List<SuggestedUser>>> = MutableLiveData<Resource<List<SuggestedUser>>>()
    val suggestedUsersResult: LiveData<Resource<List<SuggestedUser>>> get() = _suggestedUsersResultLiveData
    private val subscriptionLiveData=MutableLiveData<MySubscriptionModel>()
    val subscription: LiveData<MySubscriptionModel>
    get() = subscriptionLiveData
    private val _subscribeResult = MutableLiveData<MySubscriptionModel>()
    val subscribeResult: LiveData<MySubscriptionModel>
        get() = _subscribeResult
    private val progressLiveData=MutableLiveData<Boolean>()
    val progress:LiveData<Boolean>
    get() = progressLiveData
    private val messageLiveData=MutableLiveData<String>()
    val message:LiveData<String>
    get() = messageLiveData

    /**
     * A null id does nothing. A failure, or a response without sts 1 and a payload, leaves
     * subscribeResult unchanged and posts no message.
     */
    fun getSubscriptionById(id:String?)
    {
        if (id!=null)
        {
            viewModelScope.launch(Dispatchers.IO) {
                showProgress(true)
                // A thrown exception is turned into null here, so showProgress(false) still runs
                // and the spinner is not left on.
                val result:ApiResult<SubscribeResponseModel>?= try {
                    amenitySubscriptionRepository.getSubscriptionById(id)
                }catch (e:Exception){
                    AppLogger.e(e)
                    null
                }
                showProgress(false)
                if (result!=null && result.isSuccess)
                {
                    if (result.data?.sts==1 && result.data?.data!=null)
                        _subscribeResult.postValue(result.data?.data!!)

                }
            }
        }
    }
    fun getSuggestedUsers(facilityId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is posted first so observers can show a spinner, and the success or error
            // posted later replaces it. An exception without a message falls back to a fixed error
            // text.
            _suggestedUsersResultLiveData.postValue(Resource.loading(null))
            try {
                val result = suggestedUsersRepository.getSuggestedUsers(facilityId)
                _suggestedUsersResultLiveData.postValue(Resource.success(result))
            } catch (ioe: Exception) {
                _suggestedUsersResultLiveData.postValue(Resource.error(null, ioe.message ?: "Error Occurred!"))
            }
        }
    }

    /**
     * postValue makes this callable from the IO coroutines. Posts made in quick succession may
     * merge, so an observer can see only the last value.
     */
    fun showProgress(show: Boolean) {
        progressLiveData.postValue(show)
    }
    /**
     * A null request is ignored and no progress is shown.
     */
    fun subscribe(subscribeRequestModel: SubscribeRequestModel?) {
        if (subscribeRequestModel!=null) {
            viewModelScope.launch(Dispatchers.IO)
            {
                showProgress(true)
                val result: ApiResult<SubscribeResponseModel>? = try {
                    amenitySubscriptionRepository.subscribe(subscribeRequestModel)
                } catch (e: Exception) {
                    AppLogger.e(e)
                    null
                }
                showProgress(false)
                if (result?.isSuccess == true) {
                    // A subscribe call counts as successful only with sts 1 and a non-null billId
                    // on the returned subscription. Otherwise the response's msg goes to message,
                    // and if that msg is empty or null nothing is posted at all.
                    if (result.data?.sts == 1 && result.data?.data?.subscription?.billId != null)
                        subscriptionLiveData.postValue(result.data?.data!!)
                    else if (!(result.data?.msg.isNullOrEmpty()))
                        messageLiveData.postValue(result.data?.msg)
                }
            }
        }
    }
}
