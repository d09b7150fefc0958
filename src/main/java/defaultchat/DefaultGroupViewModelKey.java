/*
 * Returns a fixed class-name string for use as a view model key; the private constructor leaves
 * only the static provide.
 */
package defaultchat;

/**
 * The view model key of {@code DefaultGroupViewModel}: its class name.
 */
public final class DefaultGroupViewModelKey {
  private DefaultGroupViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.default_chat.DefaultGroupViewModel";
  }
}
