/*
 * Returns the same constant class-name string on every call. The class is static-only.
 */
package parentkeys;

/**
 * The view model key of {@code ParentViewModel}: its class name.
 */
public final class ParentViewModelKey {
  private ParentViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel";
  }
}
