/*
 * Returns the fully qualified class name of MySubscriptionsVewModel, which serves as that view
 * model's string key.
 */
package subscriptionkeys;

/**
 * The view model key of {@code MySubscriptionsVewModel}: its class name.
 */
public final class MySubscriptionsVewModelKey {
  private MySubscriptionsVewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel";
  }
}
