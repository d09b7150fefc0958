/*
 * Builds a new UserPagingConfig around the given page size on each call.
 */
package chatmodules;

import paging.UserPagingConfig;

/**
 * Provides the paging of the user list.
 */
public final class UserPagingModule {
  private UserPagingModule() {
  }

  public static UserPagingConfig provide(UserModule module, int pageSize) {
    return new UserPagingConfig(pageSize);
  }
}
