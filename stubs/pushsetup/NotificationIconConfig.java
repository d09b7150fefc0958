// Stand-in for the MoEngage SDK's push notification icon settings (not served), under the name and package the app imports.
package pushsetup;

public class NotificationIconConfig {

    /**
     * Both icon ids are dropped here, while the SDK's icon settings keep them for the
     * notifications it builds.
     */
    public NotificationIconConfig(int smallIcon, int largeIcon) {
    }
}
