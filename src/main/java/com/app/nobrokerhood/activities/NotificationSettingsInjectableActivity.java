/*
 * Activity base that, once the context becomes available at the start of onCreate, asks the
 * activity's Dagger component to inject into it as a NotificationSettingsActivity. The constructor
 * registers the listener and inject() does the work.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class NotificationSettingsInjectableActivity extends PromotionBaseActivity {
    private boolean injected = false;

    NotificationSettingsInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                NotificationSettingsInjectableActivity.this.inject();
            }
        });
    }

    /**
     * Overrides the parent hook; the injected flag makes any second call return early, so
     * injection happens once per instance.
     */
    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((NotificationSettingsInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((NotificationSettingsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
}
