/*
 * Returns the NotificationSettingsApi from the app.notification.network package, built by
 * provideNotificationSettingsApi from the given Retrofit.
 */
package network;

import app.network.api.ApiProvider;
import app.notification.network.NotificationSettingsApi;
import retrofit2.Retrofit;

/**
 * Provides {@link NotificationSettingsApi} for the application component.
 */
public final class NotificationSettingsApiModule {
  private NotificationSettingsApiModule() {
  }

  public static NotificationSettingsApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideNotificationSettingsApi(retrofit);
  }
}
