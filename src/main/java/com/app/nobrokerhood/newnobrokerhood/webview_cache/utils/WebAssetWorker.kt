/*
 * WorkManager job that clears the web resource cache, logs a web_cache_cleared event and returns
 * success. If either step throws, it returns failure, which WorkManager does not retry.
 */
package com.app.nobrokerhood.newnobrokerhood.webview_cache.utils

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.util2.DoorUtilities
import webcache.ResourceInterceptor

class WebAssetWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result = try {

        ResourceInterceptor.clearCache()
        DoorUtilities.getInstance().logEventName("web_cache_cleared")
        Result.success()
    } catch (e: Exception) {
        Result.failure()
    }
}
