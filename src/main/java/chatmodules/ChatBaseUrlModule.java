/*
 * Hands the chat the same base URL constant that the rest of the app reads from ApiUrls.
 */
package chatmodules;

import app.util2.ApiUrls;

/**
 * Provides the base URL of the backend the chat belongs to.
 */
public final class ChatBaseUrlModule {
  private ChatBaseUrlModule() {
  }

  public static String provide(ChatModule module) {
    return ApiUrls.BASE_URL;
  }
}
