/*
 * Returns the OkHttpClient from ApiProvider.INSTANCE. RetrofitModule takes this client as its
 * input.
 */
package network;

import app.network.api.ApiProvider;
import okhttp3.OkHttpClient;

/**
 * Provides {@link OkHttpClient} for the application component.
 */
public final class OkHttpModule {
  private OkHttpModule() {
  }

  public static OkHttpClient provide() {
    return ApiProvider.INSTANCE.provideOkHttpClient();
  }
}
