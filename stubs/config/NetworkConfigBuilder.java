// Stand-in for the MoEngage SDK's initial configuration (not served), under the name and package the app imports: the instance
// name and how its storage is secured.
package config;

import security.StorageEncryptionConfig;
import security.DeleteAllPolicy;

public class NetworkConfigBuilder {

    public final String appId;
    private DeleteAllPolicy storageSecurity = new DeleteAllPolicy(new StorageEncryptionConfig(false));

    public NetworkConfigBuilder(String appId) {
        this.appId = appId;
    }

    public DeleteAllPolicy getStorageSecurity() {
        return storageSecurity;
    }

    public void setStorageSecurity(DeleteAllPolicy storageSecurity) {
        this.storageSecurity = storageSecurity;
    }
}
