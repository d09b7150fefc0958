// Stand-in for the MoEngage SDK's app status tracking (not served), under the name and package the app imports: nothing is sent anywhere.
package analytics.moengage;

import android.content.Context;

import appstatus.InstallType;

public class InstallStatusTracker {

    public static void trackStatus(Context context, InstallType status) {
    }
}
