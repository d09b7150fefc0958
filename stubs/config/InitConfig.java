// Stand-in for the MoEngage SDK's initial configuration (not served), under the name and package the app imports: the instance
// name and how its storage is secured.
package config;

import security.StorageEncryptionConfig;
import security.StorageSecurityConfig;

public class InitConfig {

    public final String appId;
    private StorageSecurityConfig storageSecurity = new StorageSecurityConfig(new StorageEncryptionConfig(false));

    public InitConfig(String appId) {
        this.appId = appId;
    }

    public StorageSecurityConfig getStorageSecurity() {
        return storageSecurity;
    }

    public void setStorageSecurity(StorageSecurityConfig storageSecurity) {
        this.storageSecurity = storageSecurity;
    }
}
