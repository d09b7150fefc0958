/*
 * Wraps a remote IBinder as a WearableListener, using the same interface descriptor string as
 * WearableListenerStub.
 */
package wearable.internal;

import android.os.IBinder;

import com.google.android.gms.internal.wearable.zza;

public final class WearableListenerProxy extends zza implements WearableListener {
    WearableListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.wearable.internal.IWearableListener");
    }
}
