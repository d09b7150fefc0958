/*
 * Builds the SuggestedUsersApi service from the given Retrofit instance, so its endpoints share
 * that instance's base URL and client.
 */
package suggestedusers;

import meterrecharge.SuggestedUsersApi;
import retrofit2.Retrofit;

/**
 * Provides {@link SuggestedUsersApi} for the application component.
 */
public final class SuggestedUsersApiModule {
  private SuggestedUsersApiModule() {
  }

  public static SuggestedUsersApi provide(Retrofit retrofit) {
    return retrofit.create(SuggestedUsersApi.class);
  }
}
