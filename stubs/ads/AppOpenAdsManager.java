// Stand-in for the MoEngage SDK's app-open ads module (not served), under the name and package the app imports: the stand-in
// shows no ads, so it keeps no data or configuration to clear or update.
package ads;

import android.content.Context;

import model.SdkInstance;

public class AppOpenAdsManager {

    public static void clearData(Context context, SdkInstance sdkInstance) {
    }

    public static void updateConfig(Context context, SdkInstance sdkInstance) {
    }
}
