/*
 * Injects ActivityNotificationTroubleshoot through Hilt. The constructor registers a listener that
 * calls inject() when the activity's context becomes available. inject() casts this activity to
 * GeneratedComponentManager and uses its component, as NotificationTroubleshootComponent, to
 * inject the activity.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Activity base class that performs the injection of
 * {@link ActivityNotificationTroubleshoot}.
 */
public abstract class NotificationTroubleshootActivityBase extends PromotionBaseActivity {
  private boolean injected = false;

  NotificationTroubleshootActivityBase() {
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
    // Guard so injection happens at most once; the flag is set before injecting, so later calls to
    // inject() are skipped.
    if (!injected) {
      injected = true;
      ((NotificationTroubleshootComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectActivityNotificationTroubleshoot(UnsafeCasts.<ActivityNotificationTroubleshoot>unsafeCast(this));
    }
  }
}
