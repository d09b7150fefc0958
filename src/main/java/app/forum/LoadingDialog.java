package app.forum;

/**
 * Implemented by the fragment component; injects {@link ForumFragment}.
 */
public interface LoadingDialog {
  void injectForumFragment(ForumFragment forumFragment);
}
