/*
 * Prefetches Lottie animations into Lottie's cache from a URL list stored in Firebase Realtime
 * Database. fetchLottieUrlsToCache reads that config once and hands it to
 * checkAndStartCacheProcess. That step downloads the URLs in parallel when the saved version
 * differs from the config's or the flag file is missing. The config version is saved only after
 * the whole step returns. The saved version is read once, when the helper is built.
 */
package app.support

import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.LottieCacheConfiguration
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.util2.AppLogger
import prefs.PreferenceStore
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LottieCacheHelper {

    companion object

    /**
     * The handler is registered under the CoroutineExceptionHandler key, so the scope uses it for
     * uncaught failures in launch and logs them.
     */
    private val exceptionHandler = CacheExceptionHandler(CoroutineExceptionHandler)
    private val scope = CoroutineScope(Dispatchers.Default + exceptionHandler)
    /**
     * The marker lives in the app cache directory, so clearing that cache makes the next check run
     * the downloads again.
     */
    private var dummyFlagFile: File? =
        File(DoorAppController.getInstance().cacheDir, "dummy_flag_file")
    /**
     * Holds -1 when no version has ever been saved.
     */
    private val cacheVersion: Int = PreferenceStore.get().getInt(
        DoorAppController.getInstance(),
        "lottie_cache_version",
        -1
    )

    //to fetch the list of lottie file url to cache
    fun fetchLottieUrlsToCache() {
        scope.launch {
            // A cancelled read gives null, and then nothing is downloaded or saved.
            fetchConfigFromFirebase()?.let {
                val config = it.getValue(LottieCacheConfiguration::class.java)
                checkAndStartCacheProcess(config)
                // This runs only after checkAndStartCacheProcess returns, which waits for every
                // download; a missing config still stores 1.
                saveCacheVersion(config?.version ?: 1)
            }
        }
    }

    private suspend fun checkAndStartCacheProcess(config: LottieCacheConfiguration?) =
        coroutineScope {
            if (config == null)
                return@coroutineScope
            // Example: stored 3 and config 4 runs the downloads; stored 4 with the flag file
            // present skips them.
            if (cacheVersion != config.version || dummyFlagFile == null || dummyFlagFile?.exists() != true) {
                // The flag is created before the downloads start, so an interrupted run counts as
                // done next time unless the version changes.
                createDummyFlagFile()
                if (config.clearExistingCache) {
                    LottieCompositionFactory.clearCache(DoorAppController.getInstance())
                }
                // Null and blank URLs are dropped; each URL is also used as its cache key.
                config.data?.let { urls ->
                    val multipleDeferred = urls.filter { !it.isNullOrBlank() }
                        .map {
                            // Under its own SupervisorJob each download is not a child of this
                            // coroutineScope, so one failure does not cancel the others, and
                            // awaitAll provides the wait.
                            async(SupervisorJob()) {
                                retryWithBackoff(
                                    maxRetryCount = config.retryCount,
                                    execute = {
                                        LottieCompositionFactory.fromUrlSync(
                                            DoorAppController.getInstance(),
                                            it,
                                            it
                                        )
                                    },
                                )
                            }
                        }
                    multipleDeferred.awaitAll()
                }
            }
        }

    /**
     * Bridges the single-value callback into a suspend call that resumes once, with the snapshot
     * or with null on cancellation. keepSynced keeps this path mirrored locally.
     */
    private suspend fun fetchConfigFromFirebase() = suspendCoroutine<DataSnapshot?> { con ->
        FirebaseDatabase.getInstance().reference.child("secured_configuration/residentAndroid/lottie_cache_config")
            .apply {
                keepSynced(true)
            }
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapShot: DataSnapshot) {
                    con.resume(dataSnapShot)
                }

                override fun onCancelled(error: DatabaseError) {
                    con.resume(null)
                }

            })
    }

    private fun createDummyFlagFile() {
        dummyFlagFile?.let {
            if (!it.exists()) {
                it.createNewFile()
            }
        }
    }

    /**
     * The next instance reads this value when it is built.
     */
    private fun saveCacheVersion(version: Int) {
        PreferenceStore.get()
            .putInt(DoorAppController.getInstance(), "lottie_cache_version", version)
    }

    class CacheExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.e(exception)
        }
    }

}
