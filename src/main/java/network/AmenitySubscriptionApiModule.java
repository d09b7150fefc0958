/*
 * Returns the AmenitySubscriptionApis that ApiProvider.INSTANCE builds from the Retrofit passed
 * in. The private constructor keeps the class static-only.
 */
package network;

import app.network.api.ApiProvider;
import amenity.subscription.AmenitySubscriptionApis;
import retrofit2.Retrofit;

/**
 * Provides {@link AmenitySubscriptionApis} for the application component.
 */
public final class AmenitySubscriptionApiModule {
  private AmenitySubscriptionApiModule() {
  }

  public static AmenitySubscriptionApis provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideAmenitySubscriptionApi(retrofit);
  }
}
