/*
 * Base activity that injects its ScannedBarcodeActivity subclass through the component of a lazily
 * built ActivityComponentManager. The constructor registers an OnContextAvailableListener, so
 * inject runs when the activity's context becomes available, inside super.onCreate. View models
 * come from the factory that getDefaultViewModelProviderFactory returns.
 */
package com.app.nobrokerhood.trainingfeedback;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of {@link ScannedBarcodeActivity}; injects it once a context is available.
 */
public abstract class Hilt_ScannedBarcodeActivity extends AppCompatActivity
        implements GeneratedComponentManager {
    /**
     * volatile together with the lock gives double-checked creation in componentManager, so only
     * one manager is built even if threads race.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_ScannedBarcodeActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the platform default factory to DefaultViewModelFactories, which returns the
        // factory this activity's view models are built with.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag lets inject run its body once, even if the context listener fires again.
        if (!injected) {
            injected = true;
            ((ScannedBarcodeActivity_GeneratedInjector) generatedComponent())
                    .injectScannedBarcodeActivity(UnsafeCasts.<ScannedBarcodeActivity>unsafeCast(this));
        }
    }
}
