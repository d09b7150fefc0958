/*
 * Gives the fully qualified class name of SubscriptionBookingDoneViewModel as the fixed string
 * that keys that view model.
 */
package subscriptionkeys;

/**
 * The view model key of {@code SubscriptionBookingDoneViewModel}: its class name.
 */
public final class SubscriptionBookingDoneViewModelKey {
  private SubscriptionBookingDoneViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel";
  }
}
