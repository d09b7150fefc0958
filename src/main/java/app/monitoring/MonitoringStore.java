/*
 * Lazily created process-wide singleton holding an untyped map. Because getInstance is
 * synchronized, concurrent first calls share one instance.
 */
package app.monitoring;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.HashMap;
import java.util.Map;

public class MonitoringStore {
    private static MonitoringStore instance;
    private final Map<Object, Object> entries = new HashMap<>();

    private MonitoringStore() {
    }

    public static synchronized MonitoringStore getInstance() {
        // Returns null when CrashShieldHandler flags the class or creation throws, so
        // MonitoringManager's static store field can be null.
        if (CrashShieldHandler.isObjectCrashing(MonitoringStore.class)) {
            return null;
        }
        try {
            if (instance == null) {
                instance = new MonitoringStore();
            }
            return instance;
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, MonitoringStore.class);
            return null;
        }
    }
}
