/*
 * Loads the resident's subscriptions on each fetchSubscriptions call and reports progress through
 * three flags: showLoading stays on for the whole call, and the outcome sets showEmpty or
 * showError.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription

import amenity.subscription.AmenitySubscriptionRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The resident's subscriptions, with loading, empty and error states for the screen.
 */
class MySubscriptionsVewModel(
    private val repository: AmenitySubscriptionRepository
) : ViewModel() {

    private val subscriptions = MutableLiveData<List<MySubscriptionModel>>()
    val showLoading = MutableLiveData(false)
    val showEmpty = MutableLiveData(false)
    val showError = MutableLiveData(false)

    fun getSubscriptions(): LiveData<List<MySubscriptionModel>> = subscriptions

    fun fetchSubscriptions() {
        // The flags are reset with value before the request, so this must be called on the main
        // thread, and a retry clears an earlier error.
        showLoading.value = true
        showEmpty.value = false
        showError.value = false
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.fetchMySubscriptions()
                val body = response?.body()
                // A null response, a failed HTTP status or an sts other than 1 counts as an error,
                // and the previous subscriptions list is kept.
                if (response != null && response.isSuccessful && body?.sts == 1) {
                    val list = body.data ?: emptyList()
                    // An empty list is still posted, so observers get an empty list along with
                    // showEmpty set to true.
                    showEmpty.postValue(list.isEmpty())
                    subscriptions.postValue(list)
                } else {
                    showError.postValue(true)
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                showError.postValue(true)
            }
            // Runs after success, failure and any caught exception alike, so loading ends in each
            // of these cases.
            showLoading.postValue(false)
        }
    }
}
