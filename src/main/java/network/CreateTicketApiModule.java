/*
 * Returns the CreateTicketApis that ApiProvider.INSTANCE creates from the given Retrofit. The
 * class is static-only and never instantiated.
 */
package network;

import app.network.api.ApiProvider;
import retrofit2.Retrofit;
import ticket.repository.CreateTicketApis;

/**
 * Provides {@link CreateTicketApis} for the application component.
 */
public final class CreateTicketApiModule {
  private CreateTicketApiModule() {
  }

  public static CreateTicketApis provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideCreateTicketApi(retrofit);
  }
}
