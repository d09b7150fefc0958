/*
 * Private constructor blocks instances; provide() always returns this one fully qualified class
 * name as the key.
 */
package amenityapproval;

/**
 * The view model key of {@code MyFacilityBookingsListingViewModel}: its class name.
 */
public final class MyFacilityBookingsListingViewModelKey {
  private MyFacilityBookingsListingViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.MyFacilityBookingsListingViewModel";
  }
}
