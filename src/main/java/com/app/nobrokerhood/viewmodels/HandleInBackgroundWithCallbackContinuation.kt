/*
 * Suspending pair of blocks: run calls the first on the current dispatcher, then suspends until
 * the second finishes on Dispatchers.IO.
 */
package com.app.nobrokerhood.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class HandleInBackgroundWithCallbackContinuation(
    private val callback: () -> Unit,
    private val backgroundCallback: () -> Unit
) {
    suspend fun run() {
        callback()
        // The second block runs off the main thread
        withContext(Dispatchers.IO) {
            backgroundCallback()
        }
    }
}
