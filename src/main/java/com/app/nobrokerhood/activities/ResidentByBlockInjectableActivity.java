package com.app.nobrokerhood.activities;

import android.content.Context;

import e.b_2;

/**
 * Hands itself to the component's onResidentByBlock once, when a context first becomes available.
 */
abstract class ResidentByBlockInjectableActivity extends PromotionBaseActivity {
    private boolean injected = false;

    ResidentByBlockInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new b_2() {
            @Override
            public void onContextAvailable(Context context) {
                ResidentByBlockInjectableActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Guards against a second call if the callback fires again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ResidentByBlockCallback) ((fg.c_2) fg.e_2.a(this)).generatedComponent()).onResidentByBlock((ResidentByBlockActivity) fg.e_2.a(this));
    }
}
