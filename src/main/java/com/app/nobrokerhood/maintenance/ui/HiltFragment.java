/*
 * Adds dependency injection to a fragment that is injected as a RechargePaymentStatusFragment. On
 * either onAttach overload it wraps the host context once and then injects once through a lazily
 * built component. getContext and the layout inflater both hand out wrappers tied to this
 * fragment, and the default ViewModel factory goes through the library's fragment factory.
 * Attaching to a different activity after the wrapper exists fails the state check.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends Fragment implements
        GeneratedComponentManager {
    /**
     * Built on first use and reused afterwards. Null means the context has not been set up yet.
     */
    private ContextWrapper contextWrapper;

    /**
     * Holds what isFragmentGetContextFixDisabled returned for the host context. getContext reads
     * it while the fragment is detached.
     */
    private boolean contextFixEnabled;

    /**
     * Volatile so that the unlocked null check in componentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    // Used as a lock on the creation of componentManager.
    private final Object componentLock = new Object();

    private boolean injected;

    HiltFragment() {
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
        // The outer check avoids locking once the manager exists. The inner check keeps two
        // threads from each creating one.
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
        // While detached, getContext returns null unless the flag was set during an earlier
        // attach. Otherwise it builds the wrapper on demand.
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
        // Both onAttach overloads call inject, so the flag turns the second call into a no-op.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((RechargePaymentStatusFragment) UnsafeCasts.unsafeCast(this));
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
        // Views inflated through this inflater see the fragment's wrapped context rather than the
        // plain one.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check passes on the first attach, when there is no wrapper yet, and after that only
        // when the wrapper's activity is the one now attaching.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");

        initializeComponentContext();
        inject();
    }

}
