/*
 * Returns the same constant class-name string on every call. The class is static-only and never
 * instantiated.
 */
package postapproval;

/**
 * The view model key of {@code PostApprovalViewModel}: its class name.
 */
public final class PostApprovalViewModelKey {
  private PostApprovalViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel";
  }
}
