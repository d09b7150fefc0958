package com.app.nobrokerhood.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class HandleInBackgroundWithCallbackContinuation(
    private val callback: () -> Unit,
    private val backgroundCallback: () -> Unit
) {
    suspend fun run() {
        // The first block runs on the caller's context before the switch.
        callback()
        // The second block is delivered on the main thread
        withContext(Dispatchers.Main) {
            backgroundCallback()
        }
    }
}
