// Stand-in for the MoEngage SDK's tracking switch (not served), under the name and package the app imports: nothing is tracked.
package tracking;

import android.content.Context;

public final class TrackingController {

    public static void stopTracking(Context context) {
    }
}
