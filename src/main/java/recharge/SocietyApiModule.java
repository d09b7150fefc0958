/*
 * Creates RechargeApi from the given Retrofit; each provide call makes a new proxy, so a single
 * instance must be kept by the caller.
 */
package recharge;

import rechargedata.RechargeApi;
import retrofit2.Retrofit;

/**
 * Provides {@link RechargeApi} for the application component.
 */
public final class SocietyApiModule {
  private SocietyApiModule() {
  }

  public static RechargeApi provide(Retrofit retrofit) {
    return retrofit.create(RechargeApi.class);
  }
}
