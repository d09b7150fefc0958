/*
 * A one-constant enum with nothing beyond the constant.
 */
package analytics;

/**
 * Named analytics events; the constant's name is the event name sent.
 */
public enum AnalyticsEvent {
    CLICK_ADD_FORUM_WEB
}
