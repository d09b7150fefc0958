/*
 * Supplies the fully qualified class name of the amenity subscription view model as a fixed string
 * key.
 */
package subscriptionkeys;

/**
 * The view model key of {@code AmenitySubscriptionViewModel}: its class name.
 */
public final class AmenitySubscriptionViewModelKey {
  private AmenitySubscriptionViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.amenitySubscription.AmenitySubscriptionViewModel";
  }
}
