/*
 * Singleton-level component whose abstract methods DaggerAppComponent implements. Its inject and
 * getProvider overrides fulfil the entry points used by the application class, forwarding to the
 * generated injectDoorAppController and notificationsApi.
 */
package app.di;

import com.app.nobrokerhood.app.DoorAppController;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.components.SingletonComponent;

/**
 * The application component that DaggerAppComponent builds. It injects the application, builds the
 * retained components of the activities and answers the application's entry points.
 */
public abstract class ApplicationComponent extends ServiceInjectors
    implements SingletonComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {

  public abstract app.notification.data.NotificationSettingsApi notificationsApi();

  public abstract void injectDoorAppController(DoorAppController controller);

  @Override
  public void inject(DoorAppController application) {
    // Called on the application instance so its injected fields, such as cometChatApiClient, are
    // set before use.
    injectDoorAppController(application);
  }

  @Override
  public app.notification.data.NotificationSettingsApi getProvider() {
    // The entry point's getProvider hands out the same NotificationSettingsApi binding that
    // notificationsApi() provides.
    return notificationsApi();
  }
}
