/*
 * Returns the StateCityApiClient that ApiProvider.INSTANCE creates from the given Retrofit. The
 * class is static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import app.location.StateCityApiClient;
import retrofit2.Retrofit;

/**
 * Provides {@link StateCityApiClient} for the application component.
 */
public final class StateCityApiModule {
  private StateCityApiModule() {
  }

  public static StateCityApiClient provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideStateCityApi(retrofit);
  }
}
