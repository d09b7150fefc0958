/*
 * Returns the TagCountApi that ApiProvider.INSTANCE creates from the given Retrofit. The class is
 * static-only.
 */
package network;

import app.network.api.ApiProvider;
import homescreen.TagCountApi;
import retrofit2.Retrofit;

/**
 * Provides {@link TagCountApi} for the application component.
 */
public final class TagCountApiModule {
  private TagCountApiModule() {
  }

  public static TagCountApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideTagCountApi(retrofit);
  }
}
