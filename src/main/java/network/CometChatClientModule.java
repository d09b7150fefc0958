/*
 * Returns the chat API client from ApiProvider.INSTANCE, which it requests without passing any
 * Retrofit.
 */
package network;

import app.network.api.ApiProvider;
import chat.CometChatApiClient;

/**
 * Provides {@link CometChatApiClient} for the application component.
 */
public final class CometChatClientModule {
  private CometChatClientModule() {
  }

  public static CometChatApiClient provide() {
    return ApiProvider.INSTANCE.provideCometChatApi();
  }
}
