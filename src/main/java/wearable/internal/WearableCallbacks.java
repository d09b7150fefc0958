/*
 * Declares the callbacks a wearable connection can deliver: app install and removal, files,
 * acknowledgements, data items, messages, peers and nodes, channels and streams, transfers,
 * entities, capabilities, topics, chunks, devices, RPC responses, plain Status and DataHolder
 * results. Extending IInterface lets an implementation be handed across a Binder boundary, and
 * each method declares RemoteException because a cross-process call can fail. Each callback takes
 * a single argument.
 */
package wearable.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface WearableCallbacks extends IInterface {
   void onAppInstalled(AppInstalledEvent event) throws RemoteException;

   void onAppUninstalled(AppUninstalledEvent event) throws RemoteException;

   void onFileReceived(FileEvent event) throws RemoteException;

   void onAckReceived(AckEvent event) throws RemoteException;

   void onDataItemChanged(DataItemEvent event) throws RemoteException;

   void onMessageReceived(ImageUploadTask task) throws RemoteException;

   void onPeerDisconnected(PeerEvent event) throws RemoteException;

   void onPeerSynced(Environment2 env) throws RemoteException;

   /**
    * TaskCancelCallback defines a method with this signature; it reads statusCode and resultData
    * from the event to build its result.
    */
   void onCallbackResult(ChangeEvent event) throws RemoteException;

   void onChannelOpened(ChannelOpenedEvent event) throws RemoteException;

   void onChannelClosed(ChannelClosedEvent event) throws RemoteException;

   void onTransferProgress(TransferEvent request) throws RemoteException;

   void onEntityUpdated(EntityEvent entityEvent) throws RemoteException;

   void onEntityRemoved(EntityEvent event) throws RemoteException;

   void onCapabilityChanged(CapabilityEvent event) throws RemoteException;

   void onCapabilityRemoved(CapabilityRemovedEvent event) throws RemoteException;

   void onTopicChanged(TopicEvent event) throws RemoteException;

   void onChunkReceived(ChunkEvent event) throws RemoteException;

   void onDeviceConnected(DeviceConnectedEvent event) throws RemoteException;

   void onDeviceDisconnected(ResponseCallback event) throws RemoteException;

   /**
    * NoOpStatusCallback defines this method with an empty body, ignoring every status.
    */
   void onStatus(Status status) throws RemoteException;

   void onDataHolderReceived(DataHolder holder) throws RemoteException;

   void onAssetReceived(AssetEvent event) throws RemoteException;

   void onConnectedNodesChanged(AppLogger logger) throws RemoteException;

   void onMessageSent(MessageSentEvent event) throws RemoteException;

   void onRpcResponse(RpcResponseEvent event) throws RemoteException;

   void onNodeChanged(ApiRequest req) throws RemoteException;

   void onNodeDisconnected(NodeDisconnectedEvent request) throws RemoteException;

   void onPeerConnected(SyncEvent request) throws RemoteException;

   void onRequestCompleted(RequestEvent reason) throws RemoteException;

    /**
     * The three stream callbacks cover a stream's opening, its incoming data and its closing.
     */
    void onStreamClosed(StreamClosedEvent event) throws RemoteException;

    void onStreamData(StreamDataEvent event) throws RemoteException;

    void onStreamOpened(StreamOpenedEvent event) throws RemoteException;
}
