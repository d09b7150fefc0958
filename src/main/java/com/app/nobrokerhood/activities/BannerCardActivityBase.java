/*
 * Injects BannerCardActivity through Hilt. The constructor registers a listener that calls
 * inject() once the activity's context becomes available. inject() then casts this activity to
 * GeneratedComponentManager, takes its generated component as BannerCardComponent and fills the
 * activity's fields.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Activity base class that performs the injection of
 * {@link BannerCardActivity}.
 */
public abstract class BannerCardActivityBase extends PromotionBaseActivity {

    private boolean injected = false;

    BannerCardActivityBase() {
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
    // The flag makes injection happen at most once, however many times inject() is invoked; it is
    // set before the call.
    if (!injected) {
      injected = true;
      ((BannerCardComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectBannerCardActivity(UnsafeCasts.<BannerCardActivity>unsafeCast(this));
    }
  }
}
