/*
 * Returns the fully qualified class name of UserListViewModel as its string key.
 */
package userlist;

/**
 * The view model key of {@code UserListViewModel}: its class name.
 */
public final class UserListViewModelKey {
  private UserListViewModelKey() {
  }

  public static String provide() {
    return "com.selrezo.chatSdk.ui.user_list.UserListViewModel";
  }
}
