/*
 * Returns the NpsApi that ApiProvider.INSTANCE creates from the given Retrofit. The class is
 * static-only.
 */
package network;

import app.network.api.ApiProvider;
import app.nps.NpsApi;
import retrofit2.Retrofit;

/**
 * Provides {@link NpsApi} for the application component.
 */
public final class NpsApiModule {
  private NpsApiModule() {
  }

  public static NpsApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideNpsApi(retrofit);
  }
}
