/*
 * Injects a SuperFragment subclass when it attaches. It wraps the host context for the fragment
 * component and passes itself, cast to FacilityBookingTimeSlotsFragment, to
 * FacilitiesListFragmentInjector. Both onAttach overloads run the same two steps, guarded so the
 * wrapper is made and the injection done only once. getContext and the layout inflater expose the
 * wrapped context, and the ViewModel factory goes through the component.
 */
package com.app.nobrokerhood.facilities.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of {@link FacilityBookingTimeSlotsFragment}; performs its injection on attach.
 */
public abstract class BaseFragment extends com.app.nobrokerhood.fragments.SuperFragment implements GeneratedComponentManager {
  /**
   * Built on first use under the lock; volatile makes the unlocked null check see a finished
   * instance.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private ContextWrapper componentContext;

  /**
   * Stays false until the first attach reads it. When true, getContext keeps answering with the
   * wrapper after the host context is gone.
   */
  private boolean disableGetContextFix;

  BaseFragment() {
    super();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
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
  public Context getContext() {
    // Before attach, or after detach unless the fix is disabled, there is no host context and the
    // caller gets null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before the call, so the other onAttach overload, arriving in the same attach, skips
      // injection.
      injected = true;
      ((FacilitiesListFragmentInjector) generatedComponent())
          .injectFacilityBookingTimeSlotsFragment(UnsafeCasts.<FacilityBookingTimeSlotsFragment>unsafeCast(this));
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
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws if this fragment was attached before to another activity, since the wrapper kept from
    // then would point at the old one.
    Preconditions.checkState(componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }
}
