/*
 * Returns the fully qualified class name of SuggestedUsersViewModel, which serves as that view
 * model's string key.
 */
package suggestedusers;

/**
 * The view model key of {@code SuggestedUsersViewModel}: its class name.
 */
public final class SuggestedUsersViewModelKey {
  private SuggestedUsersViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.SuggestedUsersViewModel";
  }
}
