/*
 * Base activity that adds Hilt injection to BaseActivity for GetContactActivity. A listener
 * registered at construction triggers inject when the context becomes available. inject marks
 * itself done, then asks the lazily created ActivityComponentManager for the component and injects
 * the concrete GetContactActivity through GetContactComponent.
 */
package com.app.nobrokerhood.newnobrokerhood.parent.ui;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.app.nobrokerhood.activities.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class GetContactBaseActivity extends BaseActivity implements
        dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile, so a manager assigned under the lock is fully visible to the unlocked check in
   * componentManager.
   */
  private volatile ActivityComponentManager manager;
  private final Object lock = new Object();
  private boolean injected = false;

  GetContactBaseActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (manager == null) {
      synchronized (lock) {
        if (manager == null) {
          manager = createComponentManager();
        }
      }
    }
    return manager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Every call goes through componentManager, so the first caller, usually inject, creates the
    // manager.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((GetContactComponent) generatedComponent()).injectGetContactActivity((GetContactActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
