// Stand-in for the MoEngage SDK's InstanceMeta (not served), under the name and package the app imports: an instance's
// name and whether it is the default instance.
package model;

public class InstanceMeta {

    public final String instanceName;
    private final boolean isDefaultInstance;

    public InstanceMeta(String instanceName, boolean isDefaultInstance) {
        this.instanceName = instanceName;
        this.isDefaultInstance = isDefaultInstance;
    }

    public boolean isDefaultInstance() {
        return isDefaultInstance;
    }
}
