/*
 * Builds an IntentFilter for an action that matches data URIs with the wear scheme on any host and
 * any port.
 */
package wearable.internal;

import android.content.IntentFilter;

public final class WearIntentFilters {
    public static IntentFilter createIntentFilter(String action) {
        IntentFilter intentFilter = new IntentFilter(action);
        intentFilter.addDataScheme("wear");
        intentFilter.addDataAuthority("*", null);
        return intentFilter;
    }
}
