/*
 * Starts monitoring once. initialize marks the class as initialized, queues a background Graph API
 * fetch of the app's monitoring configuration, and starts the logger built from EventQueue and
 * PersistedLogReader. The fetched result goes to applySampleRates, which fills a per-key rate map
 * and may replace the default rate of 1000. Each method first asks CrashShieldHandler whether the
 * class is flagged and returns early if so. Any throwable is passed to CrashShieldHandler instead
 * of propagating.
 */
package app.monitoring;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import logging.LoggingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringManager {
    private static final Random random = new Random();
    private static final LoggingManager logger = DefaultLoggingManager.getInstance(EventQueue.getInstance(), PersistedLogReader.getInstance());
    private static final MonitoringStore store = MonitoringStore.getInstance();
    private static final Map<String, Integer> sampleRates = new HashMap<>();
    private static final AtomicLong counter = new AtomicLong(0);
    private static Integer defaultSampleRate = 1000;
    private static boolean initialized;

    private MonitoringManager() {
    }

    protected static void initialize() {
        if (CrashShieldHandler.isObjectCrashing(MonitoringManager.class)) {
            return;
        }
        try {
            // The flag is set before the fetch and the logger start, so a repeated call returns
            // early even if an earlier start threw partway through.
            if (initialized) {
                return;
            }
            initialized = true;
            fetchConfigAsync();
            logger.start();
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, MonitoringManager.class);
        }
    }

    static JSONObject fetchMonitoringConfig() {
        if (CrashShieldHandler.isObjectCrashing(MonitoringManager.class)) {
            return null;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fields", "monitoring_config");
            // Requests the app object by its application id and asks only for the
            // monitoring_config field. executeAndWait blocks until the response arrives.
            GraphRequest newGraphPathRequest = GraphRequest.newGraphPathRequest(null, FacebookSdk.getApplicationId(), null);
            newGraphPathRequest.setForceApplicationRequest(true);
            newGraphPathRequest.setParameters(bundle);
            return newGraphPathRequest.executeAndWait().getJSONObject();
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, MonitoringManager.class);
            return null;
        }
    }

    static void fetchConfigAsync() {
        if (CrashShieldHandler.isObjectCrashing(MonitoringManager.class)) {
            return;
        }
        try {
            // Runs the blocking fetch on the SDK executor, so initialize returns without waiting
            // for the network.
            FacebookSdk.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (CrashShieldHandler.isObjectCrashing(this)) {
                        return;
                    }
                    try {
                        JSONObject fetchMonitoringConfig = MonitoringManager.fetchMonitoringConfig();
                        // A null result, from the response or from a throwable that was handled,
                        // skips applying rates.
                        if (fetchMonitoringConfig != null) {
                            MonitoringManager.applySampleRates(fetchMonitoringConfig);
                        }
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, this);
                    }
                }
            });
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, MonitoringManager.class);
        }
    }

    static void applySampleRates(JSONObject response) {
        if (CrashShieldHandler.isObjectCrashing(MonitoringManager.class)) {
            return;
        }
        try {
            // Expects {"monitoring_config":{"sample_rates":[{"key":...,"value":...}]}}. For
            // [{"key":"default","value":500},{"key":"x","value":10}] the default becomes 500 and
            // the map gets x mapped to 10. A duplicate key keeps the later value.
            JSONArray rates = response.getJSONObject("monitoring_config").getJSONArray("sample_rates");
            // A malformed entry throws JSONException, which is swallowed and ends the loop.
            // Entries before it stay applied and later ones are dropped.
            for (int i = 0; i < rates.length(); i++) {
                JSONObject entry = rates.getJSONObject(i);
                String string = entry.getString("key");
                int value = entry.getInt("value");
                // The "default" key replaces the fallback rate; other keys get their own rate.
                if ("default".equals(string)) {
                    defaultSampleRate = Integer.valueOf(value);
                } else {
                    sampleRates.put(string, Integer.valueOf(value));
                }
            }
        } catch (JSONException unused) {
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, MonitoringManager.class);
        }
    }
}
