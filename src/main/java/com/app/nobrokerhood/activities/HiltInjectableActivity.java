/*
 * Base activity that ties itself to a Dagger Hilt ActivityComponentManager and runs a one-time
 * injection step. The constructor registers a context-available listener, so inject() runs when
 * ComponentActivity dispatches that event at the start of onCreate. The component manager is
 * created lazily and is reached by both generatedComponent() and inject(). The default ViewModel
 * factory is wrapped so Hilt can supply ViewModels.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class HiltInjectableActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    HiltInjectableActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltInjectableActivity.this.inject();
            }
        });
    }

    /**
     * Double-checked locking: the volatile field and the lock mean a single manager is created
     * even if the first calls come from several threads, and later calls skip the lock.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The flag turns repeat calls into no-ops, so the component's onActivityAttached callback
     * receives this activity at most once per instance.
     */
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ActivityAttachCallback) generatedComponent()).onActivityAttached((PromotionBaseActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
}
