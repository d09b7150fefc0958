// Stand-in for the MoEngage SDK's storage encryption setting (not served), under the name and package the app imports.
package security;

public class DeleteAllConfig {

    private final boolean isEncryptionEnabled;

    public DeleteAllConfig(boolean isEncryptionEnabled) {
        this.isEncryptionEnabled = isEncryptionEnabled;
    }

    public boolean isEncryptionEnabled() {
        return isEncryptionEnabled;
    }
}
