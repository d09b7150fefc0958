/*
 * AnalyticsTracker sends all three methods to the same log line.
 */
package analytics;

/**
 * Records a named user action of a screen.
 */
public interface Analytics {
    void track(String action);

    void trackEvent(String action);

    void logEvent(String action);
}
