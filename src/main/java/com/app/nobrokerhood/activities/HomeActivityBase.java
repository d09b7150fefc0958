/*
 * Injects HomeActivity through Hilt. The constructor adds a context-available listener that calls
 * inject(). inject() reaches the generated component by casting this activity to
 * GeneratedComponentManager and then calls injectHomeActivity.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Activity base class that performs the injection of
 * {@link HomeActivity}.
 */
abstract class HomeActivityBase extends PromotionBaseActivity {
  private boolean injected = false;

  HomeActivityBase() {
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

  @Override
  protected void inject() {
    // The flag is set before the inject call, so calling inject() again does nothing.
    if (!injected) {
      injected = true;
      ((HomeActivityComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectHomeActivity(UnsafeCasts.<HomeActivity>unsafeCast(this));
    }
  }
}
