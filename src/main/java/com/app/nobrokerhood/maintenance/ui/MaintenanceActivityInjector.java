/*
 * Declares the component method BaseMaintenanceActivity calls to inject a MaintenanceActivity.
 */
package com.app.nobrokerhood.maintenance.ui;

public interface MaintenanceActivityInjector {
    void inject(MaintenanceActivity maintenanceActivity);
}
