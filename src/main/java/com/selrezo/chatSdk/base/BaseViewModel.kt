/*
 * Base view model that turns failures into one text message, logs it, publishes it on error and
 * passes it to logEvent. Coroutines launched with coroutineScope run on the main dispatcher, and
 * any uncaught failure in them goes back through handleError.
 */
package com.selrezo.chatSdk.base

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.ApiConstants

abstract class BaseViewModel: ViewModel() {

    protected val mutableError = MutableLiveData<String>()
    val error: LiveData<String> = mutableError

    /**
     * A ServerError with code 500 and message "Timeout" becomes "500 : Timeout"; other errors fall
     * back to their message, or an empty string.
     */
    open fun handleError(e: Throwable, methodName: String) {
        val errorMessage = when (e) {
            is ApiConstants.ServerError -> "${e.code} : ${e.message}"
            is ApiConstants.ClientError -> e.message.orEmpty()
            else -> e.message ?: e.localizedMessage ?: ""
        }
        Log.e(this::class.simpleName, "$methodName: $errorMessage")
        // Setting LiveData.value must happen on the main thread, so callers off the main thread
        // would need to switch first.
        mutableError.value = errorMessage
        // Logs the raw exception message, not the formatted errorMessage.
        logEvent("Exception", mapOf("message" to (e.message ?: ""), "methodName" to methodName))
    }

    private val exceptionHandler = CoroutineErrorHandler(this)
    private val coroutineScope: CoroutineContext = Dispatchers.Main + exceptionHandler

    /**
     * Installed under the CoroutineExceptionHandler key, so uncaught exceptions report methodName
     * as "CoroutineExceptionHandler".
     */
    private class CoroutineErrorHandler(
        private val viewModel: BaseViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.handleError(exception, CoroutineExceptionHandler::class.java.simpleName)
        }
    }

    open fun logEvent(eventSubType: String, data: Map<String, Any>) {
        // The launched coroutine has an empty body, so logEvent returns right away and records
        // nothing.
        viewModelScope.launch(coroutineScope) {
            // Event reporting currently does nothing
        }
    }
}
