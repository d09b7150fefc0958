/*
 * Returns the BarcodeApi that ApiProvider.INSTANCE creates from the given Retrofit. The class is
 * static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import com.app.nobrokerhood.trainingfeedback.BarcodeApi;
import retrofit2.Retrofit;

/**
 * Provides {@link BarcodeApi} for the application component.
 */
public final class BarcodeApiModule {
  private BarcodeApiModule() {
  }

  public static BarcodeApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideBarcodeApi(retrofit);
  }
}
