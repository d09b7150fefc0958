package app.work.tracking

import s1.k_2

object ConstraintsTrackerTag {
    /**
     * Computed once on first access, then reused by the tag getter.
     */
    private val TAG:String = k_2.i("WorkConstraintsTracker")
    val tag:String
        get() = TAG
}
