package app.work.tracking

import x1.u_2

interface WorkTrackerListener {
    /**
     * Receives a batch of events to track.
     */
    fun track(events:Iterable<u_2>)
    fun reset()
}
