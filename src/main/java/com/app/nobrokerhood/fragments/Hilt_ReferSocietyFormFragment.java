/*
 * Hilt injection base for ReferSocietyFormFragment. It follows the same sequence: the first attach
 * wraps the host context once and then injects through ReferSocietyFormFragment_GeneratedInjector,
 * exactly once. The component manager is not built inline: componentManager() calls
 * createComponentManager() a single time under a lock. That makes the creation step a hook a
 * subclass may override. getContext, the inflater and the ViewModel factory all route through the
 * wrapper or the component tied to this fragment.
 */
package com.app.nobrokerhood.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base class of {@link ReferSocietyFormFragment}; performs its injection on attach.
 */
public abstract class Hilt_ReferSocietyFormFragment extends SuperFragment implements GeneratedComponentManager {
  /** The component manager for the fragment, created lazily. */
  private volatile FragmentComponentManager componentManager;

  /** Guards the lazy creation of the component manager. */
  private final Object componentManagerLock = new Object();

  /** Whether injection has already been done. */
  private boolean injected = false;

  /** A cached instance of the fragment's context. */
  private ContextWrapper componentContext;
  /**
   * Read from the context on first wrap; while false, getContext returns null once the fragment is
   * detached.
   */
  private boolean disableGetContextFix;

  /**
   * Package-private, so only a class in this package can extend it.
   */
  Hilt_ReferSocietyFormFragment() {
    super();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // The wrapper is made once and reused for the fragment's lifetime; the attach check keeps it
      // tied to one activity.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once, together with the wrapper, so the first context seen decides the detach rule in
      // getContext.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the Component Manager for this fragment, creating one if necessary.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: once the volatile field is set, no caller takes the lock again.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Reached once per fragment at most, so an override of createComponentManager is called
          // a single time.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new instance of the component manager for this fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    // Protected and non-final; a subclass may supply another manager, which componentManager()
    // then caches.
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // After detach, return null instead of the cached wrapper, unless the fix is turned off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt takes the platform's default factory and returns one that can also build Hilt-injected
    // ViewModels for this fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a second attach call never injects again.
      injected = true;
      ((ReferSocietyFormFragment_GeneratedInjector) generatedComponent())
          .injectReferSocietyFormFragment(UnsafeCasts.<ReferSocietyFormFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Done before inject(), so componentContext is already set and the check in onAttach(Activity)
    // compares against it on any later attach.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped with this fragment, so they can be injected from the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A cached context must belong to the activity the fragment is attached to
    ContextWrapper componentContext = this.componentContext;
    // Fails when the fragment is re-attached to another activity, since the cached wrapper would
    // point to the old one.
    Preconditions.checkState(componentContext == null ||
            FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
    // A no-op when the wrapper already exists, as on a second attach to the same activity.
    initializeComponentContext();
    inject();
  }
}
