/*
 * Returns a fixed class-name string for use as a view model key; the private constructor leaves
 * only the static provide, so no instance is ever made.
 */
package defaultchat;

/**
 * The view model key of {@code SharedDefaultViewModel}: its class name.
 */
public final class SharedDefaultViewModelKey {
  private SharedDefaultViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.default_chat.SharedDefaultViewModel";
  }
}
