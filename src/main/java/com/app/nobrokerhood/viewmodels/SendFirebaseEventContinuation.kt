package com.app.nobrokerhood.viewmodels

import app.util2.AppUtils

private class SendFirebaseEventContinuation(
    private val eventName: String
) {
    fun run() {
        // Logs only the event name, with no parameters.
        AppUtils.getInstance().logEventName(eventName)
    }
}
