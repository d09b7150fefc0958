package wearable.internal;

import android.content.IntentFilter;

public final class WearIntentFilters {
    public static IntentFilter createIntentFilter(String str) {
        IntentFilter intentFilter = new IntentFilter(str);
        intentFilter.addDataScheme("wear");
        // Any host and any port, so only the wear scheme limits matches.
        intentFilter.addDataAuthority("*", null);
        return intentFilter;
    }
}
