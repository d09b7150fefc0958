// Stand-in for the MoEngage SDK's instance registry (not served), under the name and package the app imports: the stand-in
// initialises no SDK instance, so there is none to find and callers send nothing.
package compliance;

import model.SdkInstance;

public final class InstanceManager {

    public static SdkInstance getDefaultInstance() {
        return null;
    }

    public static SdkInstance getInstance(String appId) {
        return null;
    }
}
