/*
 * Returns the HomeScreenApi that ApiProvider.INSTANCE creates from the given Retrofit. The class
 * is static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import homescreen.HomeScreenApi;
import retrofit2.Retrofit;

/**
 * Provides {@link HomeScreenApi} for the application component.
 */
public final class HomeScreenApiModule {
  private HomeScreenApiModule() {
  }

  public static HomeScreenApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideHomeScreenApi(retrofit);
  }
}
