// Stand-in for the MoEngage SDK's storage security setting (not served), under the name and package the app imports.
package security;

public class DeleteAllPolicy {

    private final DeleteAllConfig encryptionConfig;

    public DeleteAllPolicy(DeleteAllConfig encryptionConfig) {
        this.encryptionConfig = encryptionConfig;
    }

    public DeleteAllConfig getEncryptionConfig() {
        return encryptionConfig;
    }
}
