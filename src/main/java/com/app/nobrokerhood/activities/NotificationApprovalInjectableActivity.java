package com.app.nobrokerhood.activities;

import android.content.Context;

import e.b_2;

/**
 * Injects itself once, when a context first becomes available.
 */
abstract class NotificationApprovalInjectableActivity extends PromotionBaseActivity {
    private boolean injected = false;

    NotificationApprovalInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new b_2() {
            @Override
            public void onContextAvailable(Context context) {
                NotificationApprovalInjectableActivity.this.inject();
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
        ((NotificationApprovalInjector) ((fg.c_2) fg.e_2.a(this)).generatedComponent()).inject((NotificationActivityForApproval) fg.e_2.a(this));
    }
}
