package app.support

import kotlinx.coroutines.delay

/**
 * Runs execute and, after a failure, tries again up to maxRetryCount times with a doubling wait;
 * the last failure is thrown to the caller.
 */
suspend fun <T> retryWithBackoff(maxRetryCount: Int, execute: suspend () -> T): T {
    var waitMillis = 1000L
    repeat(maxRetryCount) {
        try {
            return execute()
        } catch (e: Exception) {
            delay(waitMillis)
            waitMillis *= 2
        }
    }
    return execute()
}
