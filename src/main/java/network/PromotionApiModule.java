/*
 * Returns the PromotionApi that ApiProvider.INSTANCE creates from the given Retrofit. The class is
 * static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import promotion.PromotionApi;
import retrofit2.Retrofit;

/**
 * Provides {@link PromotionApi} for the application component.
 */
public final class PromotionApiModule {
  private PromotionApiModule() {
  }

  public static PromotionApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.providePromotionApi(retrofit);
  }
}
