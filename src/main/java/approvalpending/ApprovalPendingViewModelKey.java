/*
 * Supplies a constant string key. provide returns the same literal on every call, and nothing is
 * built at runtime.
 */
package approvalpending;

/**
 * The view model key of {@code ApprovalPendingViewModel}: its class name.
 */
public final class ApprovalPendingViewModelKey {
  private ApprovalPendingViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.approval_pending.ApprovalPendingViewModel";
  }
}
