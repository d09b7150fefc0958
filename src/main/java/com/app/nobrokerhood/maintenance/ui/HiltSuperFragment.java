/*
 * Adds dependency injection to a SuperFragment subclass that is injected as a
 * TransactionsHistoryFragment through a TransactionsHistoryBinder component. Attaching wraps the
 * host context once and then injects a single time. The component manager is built lazily under a
 * lock. getContext and the layout inflater both return wrappers bound to this fragment, and the
 * ViewModel factory is routed through the library's fragment factory. Attaching to a different
 * activity once the wrapper exists fails the state check.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.app.nobrokerhood.fragments.SuperFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class HiltSuperFragment extends SuperFragment implements GeneratedComponentManager {
    /**
     * Null until the first attach or getContext call, then kept for the fragment's lifetime.
     */
    private ContextWrapper contextWrapper;

    /**
     * Stores the isFragmentGetContextFixDisabled result taken from the host context. getContext
     * consults it when no host context exists.
     */
    private boolean contextFixEnabled;

    /**
     * Volatile so that the double-checked creation below is seen safely by threads that skip the
     * lock.
     */
    private volatile FragmentComponentManager componentManager;

    // Used as a lock on the creation of componentManager.
    private final Object componentLock = new Object();

    private boolean injected;

    HiltSuperFragment() {
        injected = false;
    }

    // Ensures both contextWrapper and contextFixEnabled are initialized.
    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }


    public final FragmentComponentManager componentManager() {
        // Checks twice, outside and then inside the lock, so exactly one manager is created even
        // under concurrent calls.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }


    /**
     * Creates the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // A detached fragment yields null unless the flag allows otherwise. In every other case
        // the wrapper is created if needed and returned.
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Both attach paths reach this method, and the flag makes sure injection happens just once
        // per instance.
        if (!injected) {
            injected = true;
            ((TransactionsHistoryBinder) generatedComponent()).inject((TransactionsHistoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a fragment-bound wrapper, so views it inflates get the
        // injected context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // No wrapper means this is the first attach. Once a wrapper exists, the attaching activity
        // must be the one already wrapped.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponentContext();
        inject();
    }
}
