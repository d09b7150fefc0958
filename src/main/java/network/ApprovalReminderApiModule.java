/*
 * Returns the ApprovalReminderApi that ApiProvider.INSTANCE builds from the given Retrofit. The
 * class is a static-only holder with a private constructor.
 */
package network;

import app.network.api.ApiProvider;
import approval.ApprovalReminderApi;
import retrofit2.Retrofit;

/**
 * Provides {@link ApprovalReminderApi} for the application component.
 */
public final class ApprovalReminderApiModule {
  private ApprovalReminderApiModule() {
  }

  public static ApprovalReminderApi provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideApprovalReminderApi(retrofit);
  }
}
