/*
 * Returns the QuavoNorApi that ApiProvider.INSTANCE creates from the given Retrofit. The class is
 * static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import app.quavonor.QuavoNorApi;
import retrofit2.Retrofit;

/**
 * Provides {@link QuavoNorApi} for the application component.
 */
public final class ClassSubscriptionApiModule {
  private ClassSubscriptionApiModule() {
  }

  public static QuavoNorApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideQuavoNorApi(retrofit);
  }
}
