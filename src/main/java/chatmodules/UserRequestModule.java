/*
 * Builds a new CometChat users request that fetches at most pageSize users at a time; each call
 * makes a separate request.
 */
package chatmodules;

import com.cometchat.pro.core.UsersRequest;

/**
 * Provides the chat server's request for the pages of its users.
 */
public final class UserRequestModule {
  private UserRequestModule() {
  }

  public static UsersRequest provide(UserModule module, int pageSize) {
    return new UsersRequest.UsersRequestBuilder().setLimit(pageSize).build();
  }
}
