/*
 * Returns the same constant class-name string on every call. The class is never instantiated.
 */
package notificationsdata;

/**
 * The view model key of {@code NotificationsViewModel}: its class name.
 */
public final class NotificationsViewModelKey {
  private NotificationsViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel";
  }
}
