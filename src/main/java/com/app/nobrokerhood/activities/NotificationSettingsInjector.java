/*
 * Dagger component contract that injects dependencies into a NotificationSettingsActivity.
 */
package com.app.nobrokerhood.activities;

public interface NotificationSettingsInjector {
    void inject(NotificationSettingsActivity notificationSettingsActivity);
}
