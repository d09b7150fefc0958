/*
 * A client-side stub for the remote wearable service, built on a binder and the service's
 * interface name. Every method follows the same steps: it takes a fresh Parcel from zza(), writes
 * the callbacks first, then writes its own arguments in a fixed order, and hands the parcel to zzJ
 * with a method-specific code. The argument order and the codes must stay in step with the service
 * side. Any change to either sends a request laid out differently from what the service expects.
 */
package wearable.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.internal.wearable.zza;
import com.google.android.gms.internal.wearable.zzc;

public final class WearableServiceProxy extends zza implements IInterface {
  WearableServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.wearable.internal.IWearableService");
  }

  public final void registerListener(WearableCallbacks callbacks, WearableListenerParcel wearableListenerParcelable) throws RemoteException {
    Parcel data = zza();
    zzc.zze(data, callbacks);
    zzc.zzd(data, wearableListenerParcelable);
    // Registering and unregistering use neighbouring codes 16 and 17, but they write different
    // parcel types for the listener.
    zzJ(16, data);
  }

  public final void sendMessage(WearableCallbacks callbacks, String str, int i) throws RemoteException {
    Parcel data = zza();
    zzc.zze(data, callbacks);
    // The string is written before the int, and this order is part of the request layout.
    data.writeString(str);
    data.writeInt(i);
    zzJ(42, data);
  }

  public final void deleteDataItem(WearableCallbacks callbacks, String str) throws RemoteException {
    Parcel data = zza();
    zzc.zze(data, callbacks);
    data.writeString(str);
    zzJ(63, data);
  }

  public final void getConnectedNodes(WearableCallbacks callbacks) throws RemoteException {
    Parcel data = zza();
    zzc.zze(data, callbacks);
    zzJ(15, data);
  }

  public final void putDataItem(WearableCallbacks callbacks, PutDataRequest dataRequest) throws RemoteException {
    Parcel data = zza();
    zzc.zze(data, callbacks);
    zzc.zzd(data, dataRequest);
    zzJ(6, data);
  }

  public final void unregisterListener(WearableCallbacks callbacks, WearableListenerParcel2 wearableListenerParcel2) throws RemoteException {
    Parcel data = zza();
    zzc.zze(data, callbacks);
    zzc.zzd(data, wearableListenerParcel2);
    zzJ(17, data);
  }
}
