package app.work.tracking

import androidx.work.impl.model.WorkSpec

/**
 * Receives work specs to track, and can be reset.
 */
interface WorkTrackerListener {
    fun track(events:Iterable<WorkSpec>)
    fun reset()
}
