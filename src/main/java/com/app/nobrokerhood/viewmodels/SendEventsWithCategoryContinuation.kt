package com.app.nobrokerhood.viewmodels

import app.util2.AppUtils
import app.util2.DoorUtilities

/**
 * Forwards an event name, a category and a parameter map to DoorUtilities.logEventAsync when run
 * is called.
 */
private class SendEventsWithCategoryContinuation(
    private val eventName: String,
    private val category: String,
    private val params: HashMap<String, String>
) {
    fun run() {
        DoorUtilities.getInstance().logEventAsync(eventName, category, params)
    }
}
