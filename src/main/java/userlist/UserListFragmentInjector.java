/*
 * The contract the component implements, so that the Hilt base class can inject a
 * UserListFragment.
 */
package userlist;

/**
 * Implemented by the fragment component; injects {@link UserListFragment}.
 */
public interface UserListFragmentInjector {
  void injectUserListFragment(UserListFragment userListFragment);
}
