/*
 * Holds one callback and runs it synchronously on the caller's thread when run is called.
 */
package com.app.nobrokerhood.viewmodels

private class HandleInBackgroundContinuation(
    private val callback: () -> Unit
) {
    fun run() {
        callback()
    }
}
