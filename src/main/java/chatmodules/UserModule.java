/*
 * The page size comes from an instance method that always returns 30.
 */
package chatmodules;

/**
 * The chat SDK's user list module; provide() gives the number of users a page holds.
 */
public final class UserModule {
  private static final int PAGE_SIZE = 30;

  public int provide() {
    return PAGE_SIZE;
  }
}
