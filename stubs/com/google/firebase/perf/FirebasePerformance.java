// Stand-in for Firebase Performance's FirebasePerformance (not served): hands out traces that measure nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        // Ignores name, which Firebase gives the trace.
        return new Trace();
    }
}
