/*
 * Gates monitoring startup. startIfEnabled fires the listener, which runs
 * MonitoringManager.initialize, only when SDK monitoring is on, cached app settings exist and
 * those settings enable monitoring via dialog.
 */
package app.monitoring;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;

public class MonitoringStarter {

    private static EnableListener enableListener;

    static {
        enableListener = new EnableListener() {
            @Override
            public void enable() {
                MonitoringManager.initialize();
            }
        };
    }

    public static void startIfEnabled() {
        FetchedAppSettings queryAppSettings;
        // Reads settings that were already fetched and sends no new query, so if none are cached
        // yet nothing starts on this call.
        if (FacebookSdk.getMonitorEnabled() && (queryAppSettings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId())) != null && queryAppSettings.getMonitorViaDialogEnabled()) {
            enableListener.enable();
        }
    }

    public interface EnableListener {
        void enable();
    }
}
