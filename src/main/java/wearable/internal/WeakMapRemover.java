package wearable.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Removes the listener with the given key from the given listener map when the returned status
 * fails its s2() check, then passes the status on.
 */
final class WeakMapRemover extends BaseResultCallback {

    /**
     * Weak references let the map and key be collected while the call is pending. If either is
     * gone, nothing is removed.
     */
    private final WeakReference mapRef;
    private final WeakReference keyRef;

    WeakMapRemover(Map map, Object key, ResultHolder callback) {
        super(callback);
        mapRef = new WeakReference(map);
        keyRef = new WeakReference(key);
    }

    @Override
    public final void onStatus(Status status) {
        Map map = (Map) mapRef.get();
        Object key = keyRef.get();
        if (!status.getStatus().s2()
                && map != null
                && key != null) {
            // The removal locks on the map itself, so other code changing it must lock on the same
            // object.
            synchronized (map) {
                ListenerRegistration registration = (ListenerRegistration) map.remove(key);
                if (registration != null) {
                    registration.release();
                }
            }
        }
        // The status is passed on in every case, after any removal.
        deliverResult(status);
    }
}
