// Stand-in for the MoEngage SDK's compliance storage access (not served), under the name and package the app imports: each
// instance's stored SDK data, kept in memory.
package compliance;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import model.SdkInstance;

public final class ComplianceRepository {

    private static final Map<String, Storage> storages = new HashMap<>();
    private static final Map<String, Storage> secondaryStorages = new HashMap<>();

    public static synchronized Storage getStorage(Context context, SdkInstance sdkInstance) {
        return storages.computeIfAbsent(sdkInstance.instanceMeta.instanceName, name -> new Storage());
    }

    public static synchronized Storage getSecondaryStorage(Context context, SdkInstance sdkInstance) {
        return secondaryStorages.computeIfAbsent(sdkInstance.instanceMeta.instanceName, name -> new Storage());
    }

    /** One instance's stored values, and whether the SDK is enabled for it. */
    public static final class Storage {
        private final Map<String, Object> values = new HashMap<>();
        private boolean enabled = true;

        public synchronized void clearAll() {
            values.clear();
        }

        public synchronized void clear() {
            values.clear();
        }

        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public synchronized boolean isEnabled() {
            return enabled;
        }
    }
}
