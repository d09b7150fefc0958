/*
 * Returns the MoveInConfigurationApis that ApiProvider.INSTANCE creates from the given Retrofit.
 * The private constructor keeps the class static-only.
 */
package network;

import app.network.api.ApiProvider;
import moveinconfiguration.MoveInConfigurationApis;
import retrofit2.Retrofit;

/**
 * Provides {@link MoveInConfigurationApis} for the application component.
 */
public final class MoveInConfigurationApiModule {
  private MoveInConfigurationApiModule() {
  }

  public static MoveInConfigurationApis provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideMoveInConfigurationApi(retrofit);
  }
}
