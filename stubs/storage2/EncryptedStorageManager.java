// Stand-in for the MoEngage SDK's EncryptedStorageManager (not served): the instance's encrypted preferences file, kept as a plain private file.
package storage2;

import android.content.Context;
import android.content.SharedPreferences;

import model.InstanceMeta;

public class EncryptedStorageManager {

    public static SharedPreferences getEncryptedSharedPreferences(Context context, InstanceMeta meta) {
        return context.getSharedPreferences("pref_moe_encrypted" + (meta.isDefaultInstance() ? "" : "_" + meta.instanceName), Context.MODE_PRIVATE);
    }
}
