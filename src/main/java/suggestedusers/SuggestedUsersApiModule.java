package suggestedusers;

import meterrecharge.MeterRechargeApi;
import retrofit2.Retrofit;

/**
 * Provides {@link MeterRechargeApi} for the application component.
 */
public final class SuggestedUsersApiModule {
  private SuggestedUsersApiModule() {
  }

  public static MeterRechargeApi provide(Retrofit retrofit) {
    return retrofit.create(MeterRechargeApi.class);
  }
}
