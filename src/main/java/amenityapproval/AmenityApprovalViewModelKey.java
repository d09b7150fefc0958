/*
 * Private constructor blocks instances; provide() always returns the same fully qualified name,
 * usable as a lookup key.
 */
package amenityapproval;

/**
 * The view model key of {@code AmenityApprovalViewModel}: its class name.
 */
public final class AmenityApprovalViewModelKey {
  private AmenityApprovalViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel";
  }
}
