/*
 * Dagger component contract that injects dependencies into a NotificationActivityForApproval.
 */
package com.app.nobrokerhood.activities;

public interface NotificationApprovalInjector {
    void inject(NotificationActivityForApproval notificationActivityForApproval);
}
