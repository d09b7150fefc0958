/*
 * Builds the Retrofit through ApiProvider.INSTANCE on top of the OkHttpClient passed in. The API
 * modules here then take that Retrofit as their input.
 */
package network;

import app.network.api.ApiProvider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides {@link Retrofit} for the application component.
 */
public final class RetrofitModule {
  private RetrofitModule() {
  }

  public static Retrofit provide(OkHttpClient okHttpClient) {
    return ApiProvider.INSTANCE.provideRetrofit(okHttpClient);
  }
}
