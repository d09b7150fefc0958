/*
 * Returns the view model's fully qualified class name as a fixed string, spelled exactly as
 * written, to be kept in step with that class.
 */
package referform;

/**
 * The view model key of {@code ReferFormViewModel}: its class name.
 */
public final class ReferFormViewModelKey {
  private ReferFormViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.referFom.ReferFormViewModel";
  }
}
