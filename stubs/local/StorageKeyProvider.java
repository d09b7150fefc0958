// Stand-in for the MoEngage SDK's StorageKeyProvider (not served): the keys of one instance's storage.
package local;

import android.content.Context;

import model.SdkInstance;

public class StorageKeyProvider {

    private final Context context;
    private final SdkInstance sdkInstance;

    public StorageKeyProvider(Context context, SdkInstance sdkInstance) {
        this.context = context;
        this.sdkInstance = sdkInstance;
    }
}
