// Stand-in for the MoEngage SDK's storage security setting (not served), under the name and package the app imports.
package security;

public class StorageSecurityConfig {

    private final StorageEncryptionConfig encryptionConfig;

    public StorageSecurityConfig(StorageEncryptionConfig encryptionConfig) {
        this.encryptionConfig = encryptionConfig;
    }

    public StorageEncryptionConfig getEncryptionConfig() {
        return encryptionConfig;
    }
}
