/*
 * Activity base that, once the context becomes available at the start of onCreate, casts its
 * Dagger component to ResidentByBlockCallback and passes itself to onResidentByBlock as a
 * ResidentByBlockActivity. The constructor registers the listener.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

abstract class ResidentByBlockInjectableActivity extends PromotionBaseActivity {
    private boolean injected = false;

    ResidentByBlockInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ResidentByBlockInjectableActivity.this.inject();
            }
        });
    }

    /**
     * Overrides the parent hook; the injected flag makes any second call return early, so the
     * callback runs once per instance.
     */
    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ResidentByBlockCallback) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).onResidentByBlock((ResidentByBlockActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
}
