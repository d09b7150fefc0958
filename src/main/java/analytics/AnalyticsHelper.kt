/*
 * Keeps one process-wide helper built from the application context and forwards stop-tracking and
 * user-id calls to TrackingController and UserIdentityHelper.
 */
package analytics

import android.content.Context
import identity.UserIdentityHelper
import tracking.TrackingController

/**
 * Private, so getOrCreate is the only way to obtain one.
 */
class AnalyticsHelper private constructor(
    context: Context
) {
    /**
     * Only the application context is kept, so the shared instance never holds an Activity alive.
     */
    private val appContext: Context = context.applicationContext

    fun stopTracking() {
        TrackingController.stopTracking(appContext)
    }

    fun setUniqueId(uniqueId: Any) {
        UserIdentityHelper.setUniqueId(appContext, uniqueId)
    }

    companion object {
        private var instance: AnalyticsHelper? = null

        // Lazily creates the shared instance with double-checked locking
        @JvmStatic
        fun getOrCreate(context: Context): AnalyticsHelper {
            var result = instance
            if (result == null) {
                synchronized(AnalyticsHelper::class.java) {
                    result = instance
                    if (result == null) {
                        // Later calls get this same instance; the context they pass is ignored.
                        result = AnalyticsHelper(context)
                    }
                    // Written inside the lock, so a thread that waited on it finds the instance on
                    // its re-read and does not build a second one.
                    instance = result
                }
            }
            // Non-null here, since both branches either read or create an instance.
            return result!!
        }
    }
}
