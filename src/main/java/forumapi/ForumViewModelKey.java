package forumapi;

/**
 * The view model key of {@code ForumViewModel}: its class name.
 */
public final class ForumViewModelKey {
  private ForumViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.forum.ForumViewModel";
  }
}
