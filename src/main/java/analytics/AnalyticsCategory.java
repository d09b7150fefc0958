/*
 * A one-constant enum with no fields or methods.
 */
package analytics;

/**
 * The category an analytics event is filed under.
 */
public enum AnalyticsCategory {
    APP_OPEN
}
