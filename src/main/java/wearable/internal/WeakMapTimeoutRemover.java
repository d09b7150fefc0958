package wearable.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Removes the listener with the given key from the given listener map if the returned status
 * has the code 4002, then passes the status on.
 */
final class WeakMapTimeoutRemover extends BaseResultCallback {

    private final WeakReference mapRef;
    private final WeakReference keyRef;

    WeakMapTimeoutRemover(Map map, Object key, ResultHolder callback) {
        super(callback);
        mapRef = new WeakReference(map);
        keyRef = new WeakReference(key);
    }

    @Override
    public final void onStatus(Status status) {
        Map map = (Map) mapRef.get();
        Object key = keyRef.get();
        // Only code 4002 removes the registration; any other status leaves it in the map. The
        // status is passed on either way.
        if (status.getStatus().p2() == 4002
                && map != null
                && key != null) {
            // The removal locks on the map itself, like WeakMapRemover, so both stay consistent
            // with other users of the map.
            synchronized (map) {
                ListenerRegistration registration = (ListenerRegistration) map.remove(key);
                if (registration != null) {
                    registration.release();
                }
            }
        }
        deliverResult(status);
    }
}
