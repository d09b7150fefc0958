/*
 * Binder proxy for the named response-callback interface: sendResponse writes a flag and then a
 * byte array into the parcel from zza() and passes it to zzH with code 1.
 */
package wearable.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.wearable.zza;
import com.google.android.gms.internal.wearable.zzc;

public final class RpcResponseProxy extends zza implements IInterface {
    RpcResponseProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
    }

    public final void sendResponse(boolean flag, byte[] bytes) throws RemoteException {
        Parcel data = zza();
        zzc.zza(data, flag);
        data.writeByteArray(bytes);
        zzH(1, data);
    }
}
