/*
 * Carries a version number and a WearableListener across processes. Writing sends the listener's
 * binder; reading goes through WearableListenerCreator and the package-private constructor, which
 * turns the binder back into a listener.
 */
package wearable.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class WearableListenerParcel2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<WearableListenerParcel2> CREATOR = new WearableListenerCreator();
    /**
     * Written as field 1. It is 1 when the object is built from a listener, and otherwise whatever
     * value the parcel held.
     */
    final int version;
    public final WearableListener listener;

    WearableListenerParcel2(int version, IBinder iBinder) {
        this.version = version;
        if (iBinder != null) {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.wearable.internal.IWearableListener");
            // If the binder belongs to this process, its local object is used directly; otherwise
            // calls go through a WearableListenerProxy over the binder.
            WearableListener wearableListenerProxy = localInterface instanceof WearableListener ? (WearableListener) localInterface : new WearableListenerProxy(iBinder);
            this.listener = wearableListenerProxy;
            return;
        }
        this.listener = null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        WearableListener wearableListener = this.listener;
        // A null listener gives a null binder. With writeNull false the field is left out and the
        // reader keeps null, so null round-trips.
        SafeParcelWriter.writeIBinder(parcel, 2, wearableListener == null ? null : wearableListener.asBinder(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public WearableListenerParcel2(WearableListener wearableListener) {
        this.version = 1;
        this.listener = wearableListener;
    }
}
