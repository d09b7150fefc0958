/*
 * Hilt injection base for DummyActivtity that extends AppCompatActivity directly and manages its
 * own ActivityComponentManager. The manager is built on first use by componentManager() and backs
 * generatedComponent(). A listener registered in the constructor calls inject() once the context
 * is available, and inject() hands this activity to DummyActivityComponent. The class also
 * installs Hilt's view-model factory over the superclass default.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Activity base class that performs the injection of
 * {@link DummyActivtity}.
 */
abstract class DummyActivityBase extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * volatile so the instance written inside the synchronized block is seen fully built by
     * threads that check it outside the lock.
     */
    private volatile ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    DummyActivityBase() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

  /**
   * Returns the component manager of this activity, creating it on first use.
   */
    public final ActivityComponentManager componentManager() {
        // double-checked locking to create singleton
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                // Re-checked while holding the lock, so threads racing past the first null check
                // still create only one manager.
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the component manager for this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        // Overridable hook; componentManager() invokes it only while the field is still null.
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in and wrapped, so view models from the default factory
        // are created through Hilt.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // injected is set before the component call, so repeated inject() calls inject only once.
        // The result of generatedComponent() must be a DummyActivityComponent.
        if (!injected) {
            injected = true;
            ((DummyActivityComponent) generatedComponent()).injectDummyActivtity((DummyActivtity) UnsafeCasts.unsafeCast(this));
        }
    }
}
