/*
 * One injection entry point, called with the NewAdminActivity whose fields are to be filled.
 */
package com.app.nobrokerhood.admin.ui;

/**
 * Implemented by the activity component; injects {@link NewAdminActivity}.
 */
public interface AdminActivityInjector {
    void injectNewAdminActivity(NewAdminActivity newAdminActivity);
}
