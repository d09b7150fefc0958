/*
 * Returns the ResidentDirectoryApi that ApiProvider.INSTANCE creates from the given Retrofit. The
 * private constructor keeps the class static-only.
 */
package network;

import app.network.api.ApiProvider;
import residentdirectory.ResidentDirectoryApi;
import retrofit2.Retrofit;

/**
 * Provides {@link ResidentDirectoryApi} for the application component.
 */
public final class ResidentDirectoryApiModule {
  private ResidentDirectoryApiModule() {
  }

  public static ResidentDirectoryApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideResidentDirectoryApi(retrofit);
  }
}
