/*
 * Keeps one Firebase Performance trace at a time; starting another trace first stops the running
 * one.
 */
package app.util2

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

object PerformanceTracer {
    private var trace: Trace? = null
    fun startTrace(title: String) {
        trace?.stop()
        trace = FirebasePerformance.getInstance().newTrace(title)
        trace?.start()
    }

    fun stopTrace() {
        trace?.stop()
    }
}
