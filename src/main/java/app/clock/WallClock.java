/*
 * Declares one method, now, whose long result is annotated TimeValue.
 */
package app.clock;

import annotation.TimeValue;

public interface WallClock {
    @TimeValue
    long now();
}
