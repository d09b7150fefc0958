package homekeys;

/**
 * The view model key of {@code HomeViewModel}: its class name.
 */
public final class HomeViewModelKey {
  private HomeViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.viewmodels.HomeViewModel";
  }
}
