/*
 * Posts the intent, paired with the model's Bluetooth request code, to the model's intent
 * LiveData, or posts null when the intent is null.
 */
package com.app.nobrokerhood.viewmodels

import android.content.Intent
import androidx.lifecycle.MutableLiveData

private class RequestBluetoothContinuation(
    private val intent: Intent?,
    private val model: HomeViewModel
)
{
    /**
     * postValue may be called from any thread; the cast needs the returned LiveData to be mutable.
     */
    fun run() {
        (model.getIntentLiveData() as MutableLiveData<Pair<Intent, Int>?>).postValue(if (intent == null) null else Pair(intent, model.getBluetoothRequestCode()))
    }
}
