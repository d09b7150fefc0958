/*
 * A single-method injection contract: the component hands ActivityNotificationTroubleshoot its
 * dependencies through it.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link ActivityNotificationTroubleshoot}.
 */
public interface NotificationTroubleshootComponent {
    void injectActivityNotificationTroubleshoot(ActivityNotificationTroubleshoot activityNotificationTroubleshoot);
}
