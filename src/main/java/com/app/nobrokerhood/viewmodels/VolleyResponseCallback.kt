/*
 * Bridges a Volley ApiCallback to a coroutine Continuation, resuming it with a
 * HomeActivityRepository.CallResult for either outcome.
 */
package com.app.nobrokerhood.viewmodels

import ClickListeners.ApiCallback
import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import app.repository.HomeActivityRepository

class VolleyResponseCallback(
    private val continuation: Continuation<Any?>
) : ApiCallback<Any?> {
    /**
     * The error is wrapped in CallResult.Error inside a successful Result, so the resumed caller
     * gets no exception and must check the result type instead.
     */
    override fun onError(error: VolleyError) {
        continuation.resumeWith(Result.success(HomeActivityRepository.CallResult.Error(Exception(error))))
    }

    override fun onSuccess(data: Any?) {
        continuation.resumeWith(Result.success(HomeActivityRepository.CallResult.Success(data)))
    }
}
