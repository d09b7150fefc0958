package com.app.nobrokerhood.activities;

import android.content.Context;

import e.b_2;

/**
 * Injects itself once, when a context first becomes available.
 */
abstract class ResidentDirectoryInjectableActivity extends PromotionBaseActivity {
    private boolean injected = false;

    ResidentDirectoryInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new b_2() {
            @Override
            public void onContextAvailable(Context context) {
                ResidentDirectoryInjectableActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Guards against a second injection if the callback fires again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ResidentDirectoryInjector) ((fg.c_2) fg.e_2.a(this)).generatedComponent()).inject((ResidentDirectoryActivity) fg.e_2.a(this));
    }
}
