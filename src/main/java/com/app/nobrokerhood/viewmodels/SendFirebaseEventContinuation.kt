package com.app.nobrokerhood.viewmodels

import app.util2.AppUtils
import app.util2.DoorUtilities

/**
 * Logs one event name through DoorUtilities.logEventName when run is called.
 */
private class SendFirebaseEventContinuation(
    private val eventName: String
) {
    fun run() {
        DoorUtilities.getInstance().logEventName(eventName)
    }
}
