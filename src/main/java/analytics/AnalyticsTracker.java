/*
 * Implements Analytics by writing every event to the app's info log, tagged Analytics, with the
 * category chosen at construction.
 */
package analytics;

import java.util.Map;

import app.util2.AppLogger;

/**
 * Writes each event, under its category, to the app's log.
 */
public class AnalyticsTracker implements Analytics {
    private static final String TAG = "Analytics";
    private final String category;

    public AnalyticsTracker() {
        // Category defaults to App.
        this("App");
    }

    public AnalyticsTracker(String category) {
        this.category = category;
    }

    @Override
    public void track(String action) {
        logEvent(action, null);
    }

    @Override
    public void trackEvent(String action) {
        logEvent(action, null);
    }

    @Override
    public void logEvent(String action) {
        logEvent(action, null);
    }

    public void logEvent(String action, Map<String, String> params) {
        // With category App, action open and params {a=b}, the line is App: open {a=b}; null or
        // empty params leave just App: open.
        AppLogger.info(TAG, category + ": " + action + (params == null || params.isEmpty() ? "" : " " + params));
    }
}
