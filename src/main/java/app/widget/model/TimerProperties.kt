/*
 * Open base class holding a timer's duration and expiry as Long values.
 */
package app.widget.model

open class TimerProperties(val duration: Long, val expiry: Long) {
    override fun toString(): String {
        return "TimerProperties(duration=$duration, expiry=$expiry)"
    }
}
