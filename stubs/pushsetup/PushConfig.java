// Stand-in for the MoEngage SDK's push settings (not served), under the name and package the app imports.
package pushsetup;

public class PushConfig {

    /**
     * The flag is dropped here, while the SDK's push settings keep the value they are given.
     */
    public PushConfig(boolean enabled) {
    }
}
