/*
 * Creates the application-wide Dagger component lazily through Hilt's ApplicationComponentManager.
 * It injects the application object once, at the start of onCreate, before the superclass runs.
 */
package app.di;

import android.app.Application;

import com.app.nobrokerhood.app.DoorAppController;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import inject.Casts;
import inject.ObjectComponent;

public abstract class BaseApplication extends Application implements ObjectComponent {

  /**
   * The flag is set before injecting, so a second call, even one made during injection, is
   * skipped.
   */
  private boolean injected = false;
  /**
   * The manager calls this supplier when the component is first needed, passing this application
   * in as the context module's context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
          .build();
    }
  });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((AppComponent) generatedComponent()).inject((DoorAppController) Casts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes first, so the fields are filled before the rest of startup runs.
    injectIfNeeded();
    super.onCreate();
  }
}
