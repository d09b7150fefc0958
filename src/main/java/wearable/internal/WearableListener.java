/*
 * A binder callback interface that receives wearable events. Each method takes one payload type:
 * data holders, entity updates, node events, RPC requests, data items, channels, messages or a
 * node list. Every method may throw RemoteException because calls can cross a process boundary.
 */
package wearable.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;

import java.util.List;

/**
 * Implemented by a client to receive notifications about events in the Wearable API.
 */
public interface WearableListener extends IInterface {

    void onDataHolder(DataHolder messageEventParcelable) throws RemoteException;

    void onChannelEvent(EntityUpdateParcelable channelEventParcelable) throws RemoteException;

    void onPeerInfo(NodeEvent appLaunchEventParcelable) throws RemoteException;

    void onEntityUpdate(RpcRequest args) throws RemoteException;

    void onPeerConnected(DataItemParcelable peerParcelable) throws RemoteException;

    void onMessageReceived(ChannelParcelable messageEventParcelable) throws RemoteException;

    void onPeerDisconnected(DataItemParcelable peerParcelable) throws RemoteException;

    /**
     * This is the only method that also receives a callback object alongside its payload.
     */
    void onCapabilityChanged(RpcRequest capabilityInfoParcelable, RpcResponseCallback callback) throws RemoteException;

    void onNodeInfo(MessageParcelable connectionConfiguration) throws RemoteException;

    /**
     * The list is untyped, so its element types are not checked at compile time.
     */
    void onConnectedNodes(List connectionConfigurationList) throws RemoteException;

}
