/*
 * Receives WearableListener transactions and turns each one into a call on a handler method. zza
 * switches on the transaction code, reads that code's arguments from the incoming parcel with the
 * matching CREATOR, calls zzc.zzb on the parcel, and then invokes the handler. The class is
 * abstract and defines none of the handlers, so a concrete subclass supplies them.
 */
package wearable.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;

import java.util.ArrayList;

public abstract class WearableListenerStub extends zzb implements WearableListener {
    /**
     * Passes the same descriptor string that WearableListenerProxy uses.
     */
    public WearableListenerStub() {
        super("com.google.android.gms.wearable.internal.IWearableListener");
    }

    // Reads the arguments of an incoming transaction and dispatches it by code.
    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returns true for codes 1 to 9, 13 and 14, and false for any other code, including 10 to
        // 12.
        switch(code) {
            case 1: {
                DataHolder holder = (DataHolder)zzc.zza(data, DataHolder.CREATOR);
                zzc.zzb(data);
                this.onDataHolderReceived(holder);
                break;
            }
            case 2: {
                RpcRequest request = (RpcRequest)zzc.zza(data, RpcRequest.CREATOR);
                zzc.zzb(data);
                this.onRpcRequest(request);
                break;
            }
            case 3: {
                DataItemParcelable dataItem = (DataItemParcelable)zzc.zza(data, DataItemParcelable.CREATOR);
                zzc.zzb(data);
                this.onDataItemChanged(dataItem);
                break;
            }
            case 4: {
                DataItemParcelable dataItem = (DataItemParcelable) zzc.zza(data, DataItemParcelable.CREATOR);
                zzc.zzb(data);
                this.onDataItemDeleted(dataItem);
                break;
            }
            case 5: {
                // Code 5 carries a typed list, read directly with createTypedArrayList rather than
                // through zzc.zza.
                ArrayList<DataItemParcelable> dataItems = data.createTypedArrayList(DataItemParcelable.CREATOR);
                zzc.zzb(data);
                this.onDataItemsReceived(dataItems);
                break;
            }
            case 6: {
                MessageParcelable message = (MessageParcelable)zzc.zza(data, MessageParcelable.CREATOR);
                zzc.zzb(data);
                this.onMessageReceived(message);
                break;
            }
            case 7: {
                ChannelParcelable channel = (ChannelParcelable)zzc.zza(data, ChannelParcelable.CREATOR);
                zzc.zzb(data);
                this.onChannelReceived(channel);
                break;
            }
            case 8: {
                DoorUtilityHelper helper = (DoorUtilityHelper)zzc.zza(data, DoorUtilityHelper.CREATOR);
                zzc.zzb(data);
                this.onDoorUtilityReceived(helper);
                break;
            }
            case 9: {
                EntityUpdateParcelable entityUpdate = (EntityUpdateParcelable) zzc.zza(data, EntityUpdateParcelable.CREATOR);
                zzc.zzb(data);
                this.onEntityUpdateReceived(entityUpdate);
                break;
            }
            case 13: {
                RpcRequest request = (RpcRequest) zzc.zza(data, RpcRequest.CREATOR);
                // Arguments are read in order, request first and then the binder, so this order
                // must match the order in which they were written.
                IBinder binder = data.readStrongBinder();
                RpcResponseCallback callback;
                // A null binder yields a null callback, which is passed on to the handler
                // unchanged.
                if(binder == null) {
                    callback = null;
                } else {
                    // If the binder belongs to this process, queryLocalInterface returns the local
                    // RpcResponseCallback and it is used directly; otherwise a new
                    // RpcResponseCallback wraps the binder.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
                    if(localInterface instanceof RpcResponseCallback) {
                        callback = (RpcResponseCallback)localInterface;
                    } else {
                        callback = new RpcResponseCallback(binder);
                    }
                }

                zzc.zzb(data);
                this.onRpcRequestWithCallback(request, callback);
                break;
            }
            case 14: {
                // The event is read from the parcel but not dispatched.
                AppInstalledEvent event = (AppInstalledEvent)zzc.zza(data, AppInstalledEvent.CREATOR);
                zzc.zzb(data);
                // Code 14 still returns true after the event is read.
                break;
            }
            default:
                return false;
        }

        return true;
    }
}
