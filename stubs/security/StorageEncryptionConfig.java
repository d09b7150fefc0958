// Stand-in for the MoEngage SDK's storage encryption setting (not served), under the name and package the app imports.
package security;

public class StorageEncryptionConfig {

    private final boolean isEncryptionEnabled;

    public StorageEncryptionConfig(boolean isEncryptionEnabled) {
        this.isEncryptionEnabled = isEncryptionEnabled;
    }

    public boolean isEncryptionEnabled() {
        return isEncryptionEnabled;
    }
}
