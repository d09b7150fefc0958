/*
 * Returns the view model's fully qualified class name as a fixed string, which has to change along
 * with that class's package or name.
 */
package settingskeys;

/**
 * The view model key of {@code NotificationSettingsViewModel}: its class name.
 */
public final class NotificationSettingsViewModelKey {
  private NotificationSettingsViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.notificationsettings.NotificationSettingsViewModel";
  }
}
