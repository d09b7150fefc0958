// Stand-in for the MoEngage SDK's EncryptionKeyProvider (not served): a 32-character key from the package and instance names.
package storage;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import model.SdkInstance;

public class EncryptionKeyProvider {

    public String getKey(Context context, SdkInstance sdkInstance) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                (context.getPackageName() + sdkInstance.instanceMeta.instanceName).getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(String.format("%02x", digest[i]));
        }
        return key.toString();
    }
}
