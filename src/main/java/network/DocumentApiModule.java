/*
 * Returns the DocumentService that ApiProvider.INSTANCE creates from the given Retrofit. The class
 * is static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import document.DocumentService;
import retrofit2.Retrofit;

/**
 * Provides {@link DocumentService} for the application component.
 */
public final class DocumentApiModule {
  private DocumentApiModule() {
  }

  public static DocumentService provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideDocumentApi(retrofit);
  }
}
