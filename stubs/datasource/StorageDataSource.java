// Stand-in for the MoEngage SDK's StorageDataSource (not served): the stored data of one instance.
package datasource;

import android.content.Context;

import local.StorageKeyProvider;
import model.SdkInstance;

public class StorageDataSource {

    private final Context context;
    private final StorageKeyProvider keyProvider;
    private final SdkInstance sdkInstance;

    public StorageDataSource(Context context, StorageKeyProvider keyProvider, SdkInstance sdkInstance) {
        this.context = context;
        this.keyProvider = keyProvider;
        this.sdkInstance = sdkInstance;
    }
}
