/*
 * Returns the PostApprovalCardApi that ApiProvider.INSTANCE creates from the given Retrofit. The
 * class is static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import postapproval.PostApprovalCardApi;
import retrofit2.Retrofit;

/**
 * Provides {@link PostApprovalCardApi} for the application component.
 */
public final class PostApprovalApiModule {
  private PostApprovalApiModule() {
  }

  public static PostApprovalCardApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.providePostApprovalCardApi(retrofit);
  }
}
