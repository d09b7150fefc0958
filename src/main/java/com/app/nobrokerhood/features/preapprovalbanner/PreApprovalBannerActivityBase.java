/*
 * Holds off dependency injection for the pre-approval banner activity until the activity's context
 * is available. At that point it asks the Dagger Hilt component manager for the activity's
 * component and injects the concrete activity through it.
 */
package com.app.nobrokerhood.features.preapprovalbanner;

import android.content.Context;

import com.app.nobrokerhood.activities.PromotionBaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class PreApprovalBannerActivityBase extends PromotionBaseActivity {
    PreApprovalBannerActivityBase() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        final PreApprovalBannerActivityBase thiz = (PreApprovalBannerActivityBase) this;
        // Injection runs from this context-available callback rather than from the constructor,
        // because the component cannot be reached before the activity has a context.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                thiz.inject();
            }
        });
    }

    /**
     * Guards inject so that later calls, from the listener or from subclasses, do nothing after
     * the first.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PreApprovalBannerComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((PreApprovalBannerActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

}
