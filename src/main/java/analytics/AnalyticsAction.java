/*
 * Seven action kinds; an enum with no fields or methods of its own.
 */
package analytics;

/**
 * The kinds of action an analytics event reports.
 */
public enum AnalyticsAction {
    CLICK, VIEW, OPEN, DISMISS, SWIPE, HOLD, RECIEVED
}
