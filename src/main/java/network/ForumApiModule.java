/*
 * Returns the ForumApi that ApiProvider.INSTANCE creates from the given Retrofit. The class is
 * static-only.
 */
package network;

import app.network.api.ApiProvider;
import forum.ForumApi;
import retrofit2.Retrofit;

/**
 * Provides {@link ForumApi} for the application component.
 */
public final class ForumApiModule {
  private ForumApiModule() {
  }

  public static ForumApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideForumApi(retrofit);
  }
}
