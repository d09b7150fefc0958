/*
 * Performs one-time dependency injection for the maintenance activity. The constructor registers a
 * listener that runs once a context is available, and that listener calls inject. inject casts
 * this activity to the generated component manager, takes its component as a
 * MaintenanceActivityInjector and injects this instance as a MaintenanceActivity.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.content.Context;

import com.app.nobrokerhood.activities.PromotionBaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseMaintenanceActivity extends PromotionBaseActivity {
    private boolean injected;

    BaseMaintenanceActivity() {
        injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseMaintenanceActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag limits injection to a single run, however many times inject is reached.
        if (!injected) {
            injected = true;
            ((MaintenanceActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MaintenanceActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
