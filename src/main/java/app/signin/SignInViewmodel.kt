/*
 * Holds the visibility of the sign-in progress dialog and applies each change after 500 ms,
 * dropping a pending change when a newer one arrives.
 */
package app.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignInViewmodel : ViewModel() {
    val showProgressDialog = MutableLiveData(false)
    private var progressJob: Job? = null

    /**
     * For example, true followed by false 200 ms later cancels the true, so only false is set,
     * about 700 ms after the first call.
     */
    fun setShowProgressDialogValue(value: Boolean) {
        progressJob?.cancel()
        progressJob = viewModelScope.launch(Dispatchers.Main) {
            delay(500)
            showProgressDialog.value = value
        }
    }
}
