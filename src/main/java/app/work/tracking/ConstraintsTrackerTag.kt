package app.work.tracking

import androidx.work.Logger

/**
 * Supplies a WorkManager-prefixed log tag for constraint tracking.
 */
object ConstraintsTrackerTag {
    private val TAG:String = Logger.tagWithPrefix("WorkConstraintsTracker")
    val tag:String
        get() = TAG
}
