/*
 * Logs uncaught exceptions from the coroutine it is attached to;
 * checkAndUpdateIncomingCallNotification creates it with CoroutineExceptionHandler.Key so launch
 * recognizes it as the handler.
 */
package com.taltefen.utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import app.util2.AppLogger

import kotlinx.coroutines.CoroutineExceptionHandler

/** Logs exceptions thrown by coroutines it is attached to. */
class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logException(exception)
    }

}
