/*
 * Passes refresh requests between screens sharing this ViewModel: callers post a
 * RefreshDefaultModel, and observers of refreshLiveData receive it on the main thread.
 */
package com.app.nobrokerhood.newnobrokerhood.default_chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.nobrokerhood.models.RefreshDefaultModel

class SharedDefaultViewModel : ViewModel() {
    val refreshLiveData = MutableLiveData<RefreshDefaultModel>()

    fun postRefresh(model: RefreshDefaultModel) {
        // postValue works from any thread, but several posts made before the main thread
        // dispatches collapse, so observers get only the last model.
        refreshLiveData.postValue(model)
    }
}
