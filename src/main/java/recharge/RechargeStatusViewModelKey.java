/*
 * Returns a fixed class name string as the key, which must be kept in step with that view model's
 * fully qualified name.
 */
package recharge;

/**
 * The view model key of {@code RechargeStatusViewModel}: its class name.
 */
public final class RechargeStatusViewModelKey {
  private RechargeStatusViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.meterrefresh.RechargeStatusViewModel";
  }
}
