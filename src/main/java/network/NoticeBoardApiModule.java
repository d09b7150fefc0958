/*
 * Returns the NoticeBoardApi that ApiProvider.INSTANCE creates from the given Retrofit. The class
 * is static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import app.noticeboard.NoticeBoardApi;
import retrofit2.Retrofit;

/**
 * Provides {@link NoticeBoardApi} for the application component.
 */
public final class NoticeBoardApiModule {
  private NoticeBoardApiModule() {
  }

  public static NoticeBoardApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideNoticeBoardApi(retrofit);
  }
}
