/*
 * Declares one method, nowNanos, whose long result is annotated TimeValue.
 */
package app.clock;

import annotation.TimeValue;

public interface MonotonicClock {
    @TimeValue
    long nowNanos();
}
