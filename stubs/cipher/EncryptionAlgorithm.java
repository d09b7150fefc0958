// Stand-in for the MoEngage SDK's EncryptionAlgorithm (not served).
package cipher;

public enum EncryptionAlgorithm {
    AES_256_GCM
}
