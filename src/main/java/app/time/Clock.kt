/*
 * Returns milliseconds from a private function that defaults to the system clock.
 */
package app.time

object Clock {

    private var timeSource: () -> Long = {
        System.currentTimeMillis()
    }

    fun currentTimeMillis(): Long {
        return timeSource()
    }
}
