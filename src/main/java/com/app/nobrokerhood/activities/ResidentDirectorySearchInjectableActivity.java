/*
 * Activity base that, once the context becomes available at the start of onCreate, asks the
 * activity's Dagger component to inject into it as a ResidentDirectorySearchActivity. The
 * constructor registers the listener and inject() does the work.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class ResidentDirectorySearchInjectableActivity extends PromotionBaseActivity {
    private boolean injected = false;

    ResidentDirectorySearchInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ResidentDirectorySearchInjectableActivity.this.inject();
            }
        });
    }

    /**
     * Overrides the parent hook; the injected flag makes any second call return early, so
     * injection happens only once for each instance.
     */
    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ResidentDirectorySearchInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ResidentDirectorySearchActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
}
