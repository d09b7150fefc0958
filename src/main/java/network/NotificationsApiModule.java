/*
 * Returns the NotificationSettingsApi of the app.notification.data package, built by
 * provideNotificationDataApi. It is a different type from the same-named interface in the network
 * package.
 */
package network;

import app.network.api.ApiProvider;
import app.notification.data.NotificationSettingsApi;
import retrofit2.Retrofit;

/**
 * Provides {@link NotificationSettingsApi} for the application component.
 */
public final class NotificationsApiModule {
  private NotificationsApiModule() {
  }

  public static NotificationSettingsApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideNotificationDataApi(retrofit);
  }
}
