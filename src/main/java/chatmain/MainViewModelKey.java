/*
 * Returns a hard-coded class name, kept in step with that class by hand.
 */
package chatmain;

/**
 * The view model key of {@code MainViewModel}: its class name.
 */
public final class MainViewModelKey {
  private MainViewModelKey() {
  }

  public static String provide() {
    return "com.selrezo.chatSdk.ui.main.MainViewModel";
  }
}
