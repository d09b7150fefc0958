/*
 * Sets the injected fields of DoorAppController by direct assignment, called by the generated
 * component during injection.
 */
package app.di;

import com.app.nobrokerhood.app.DoorAppController;

import chat.CometChatApiClient;

/**
 * Sets the injected fields of {@link DoorAppController}.
 */
public final class DoorAppControllerMembersInjector {
  private DoorAppControllerMembersInjector() {
  }

  public static void injectCometChatApiClient(DoorAppController instance,
      CometChatApiClient cometChatApiClient) {
    // Plain field assignment, so cometChatApiClient must stay visible to this package and is
    // stored as given.
    instance.cometChatApiClient = cometChatApiClient;
  }
}
