/*
 * Receives incoming binder calls on the named callbacks interface and routes each one to a single
 * handler method. zza switches on the call code, reads one parcelable argument with the matching
 * CREATOR through zzc.zza, calls zzc.zzb on the parcel, invokes the handler, and then writes a
 * no-exception marker to the reply. Subclasses supply the handlers, while unmarshalling and the
 * reply are fixed here. Codes without a case, such as 1, 21, 24, 25 and 31 to 33, are not handled.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;

/**
 * Abstract because it supplies only the dispatch; a concrete subclass provides the handler methods
 * it calls.
 */
public abstract class WearableCallbacksStub extends zzb implements WearableCallbacks {
    public WearableCallbacksStub() {
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    /**
     * Returns true only for the codes listed below, after the handler has run and the reply has
     * been marked; returning false leaves the call unhandled, e.g. code 21 falls to default.
     */
    @Override // com.google.android.gms.internal.wearable.zzb
    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 2:
                // Each case follows the same order: read the argument with its CREATOR, call
                // zzc.zzb on the parcel, then dispatch; keep that order when adding a case.
                AssetParcel assetParcel = (AssetParcel) zzc.zza(parcel, AssetParcel.CREATOR);
                zzc.zzb(parcel);
                onDeviceConnected(assetParcel);
                break;
            case 3:
                ConnectionResultParcel connectionResultParcel = (ConnectionResultParcel) zzc.zza(parcel, ConnectionResultParcel.CREATOR);
                zzc.zzb(parcel);
                onCallbackResult(connectionResultParcel);
                break;
            case 4:
                MessageParcel messageParcel = (MessageParcel) zzc.zza(parcel, MessageParcel.CREATOR);
                zzc.zzb(parcel);
                onSyncStatus(messageParcel);
                break;
            case 5:
                // Code 5 reads a library DataHolder rather than a local parcel type, using
                // DataHolder.CREATOR.
                DataHolder dataHolder = (DataHolder) zzc.zza(parcel, DataHolder.CREATOR);
                zzc.zzb(parcel);
                onDataHolderReceived(dataHolder);
                break;
            case 6:
                ListenerStatusParcel listenerStatusParcel = (ListenerStatusParcel) zzc.zza(parcel, ListenerStatusParcel.CREATOR);
                zzc.zzb(parcel);
                onConnectedNodesChanged(listenerStatusParcel);
                break;
            case 7:
                CapabilityEventParcel capabilityEventParcel = (CapabilityEventParcel) zzc.zza(parcel, CapabilityEventParcel.CREATOR);
                zzc.zzb(parcel);
                onRpcResponse(capabilityEventParcel);
                break;
            case 8:
                ChannelFdData channelFdData2 = (ChannelFdData) zzc.zza(parcel, ChannelFdData.CREATOR);
                zzc.zzb(parcel);
                onChannelClosed(channelFdData2);
                break;
            case 9:
                // Code 9 reads an ObjectParcelable, whose payload may be null if field 3 was
                // absent.
                ObjectParcelable objectParcelable = (ObjectParcelable) zzc.zza(parcel, ObjectParcelable.CREATOR);
                zzc.zzb(parcel);
                onChannelOpened(objectParcelable);
                break;
            case 10:
                ChannelCallbackParcel channelCallbackParcel = (ChannelCallbackParcel) zzc.zza(parcel, ChannelCallbackParcel.CREATOR);
                zzc.zzb(parcel);
                onPeerDisconnected(channelCallbackParcel);
                break;
            case 11:
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                onStatus(status);
                break;
            case 12:
                NodeCallbackParcel nodeCallbackParcel = (NodeCallbackParcel) zzc.zza(parcel, NodeCallbackParcel.CREATOR);
                zzc.zzb(parcel);
                onCapabilityChanged(nodeCallbackParcel);
                break;
            case 13:
                ChannelStatusParcel channelStatusParcel = (ChannelStatusParcel) zzc.zza(parcel, ChannelStatusParcel.CREATOR);
                zzc.zzb(parcel);
                onMessageSent(channelStatusParcel);
                break;
            case 14:
                DataRequest dataRequest = (DataRequest) zzc.zza(parcel, DataRequest.CREATOR);
                zzc.zzb(parcel);
                onStreamOpened(dataRequest);
                break;
            case 15:
                // Codes 15 and 16 both carry an IndexParcelable but go to different handlers, so
                // only the code tells them apart.
                IndexParcelable indexParcelable = (IndexParcelable) zzc.zza(parcel, IndexParcelable.CREATOR);
                zzc.zzb(parcel);
                onEntityRemoved(indexParcelable);
                break;
            case 16:
                IndexParcelable indexParcelable2 = (IndexParcelable) zzc.zza(parcel, IndexParcelable.CREATOR);
                zzc.zzb(parcel);
                onEntityUpdated(indexParcelable2);
                break;
            case 17:
                SubscriptionParcel subscriptionParcel = (SubscriptionParcel) zzc.zza(parcel, SubscriptionParcel.CREATOR);
                zzc.zzb(parcel);
                onAssetReceived(subscriptionParcel);
                break;
            case 18:
                TopicParcel topicParcel = (TopicParcel) zzc.zza(parcel, TopicParcel.CREATOR);
                zzc.zzb(parcel);
                onTopicChanged(topicParcel);
                break;
            case 19:
                NodeInfoParcel nodeInfoParcel = (NodeInfoParcel) zzc.zza(parcel, NodeInfoParcel.CREATOR);
                zzc.zzb(parcel);
                onDeviceDisconnected(nodeInfoParcel);
                break;
            case 20:
                // Code 20 carries the IntParcelable count; code 21 has no case and returns false.
                IntParcelable intParcelable = (IntParcelable) zzc.zza(parcel, IntParcelable.CREATOR);
                zzc.zzb(parcel);
                onAppUninstalled(intParcelable);
                break;
            case 22:
                // Code 22 carries a PeerListParcel; ChannelResultCallback's onNodeChanged takes
                // the same type and handles a null node.
                PeerListParcel peerListParcel = (PeerListParcel) zzc.zza(parcel, PeerListParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeChanged(peerListParcel);
                break;
            case 23:
                NodeListParcel nodeListParcel = (NodeListParcel) zzc.zza(parcel, NodeListParcel.CREATOR);
                zzc.zzb(parcel);
                onMessageReceived(nodeListParcel);
                break;
            case 26:
                // Codes 24 and 25 have no case and fall to default.
                IntValueParcel intValueParcel = (IntValueParcel) zzc.zza(parcel, IntValueParcel.CREATOR);
                zzc.zzb(parcel);
                onStreamData(intValueParcel);
                break;
            case 27:
                ServiceInfoParcel serviceInfoParcel = (ServiceInfoParcel) zzc.zza(parcel, ServiceInfoParcel.CREATOR);
                zzc.zzb(parcel);
                onCapabilityRemoved(serviceInfoParcel);
                break;
            case 28:
                FlagParcel flagParcel = (FlagParcel) zzc.zza(parcel, FlagParcel.CREATOR);
                zzc.zzb(parcel);
                onStreamClosed(flagParcel);
                break;
            case 29:
                ToggleParcel toggleParcel = (ToggleParcel) zzc.zza(parcel, ToggleParcel.CREATOR);
                zzc.zzb(parcel);
                onDataItemChanged(toggleParcel);
                break;
            case 30:
                TripleFlagParcel tripleFlagParcel = (TripleFlagParcel) zzc.zza(parcel, TripleFlagParcel.CREATOR);
                zzc.zzb(parcel);
                onChunkReceived(tripleFlagParcel);
                break;
            case 34:
                // Codes 31 to 33 have no case; 34 resumes the sequence.
                MessageEventParcel messageEventParcel = (MessageEventParcel) zzc.zza(parcel, MessageEventParcel.CREATOR);
                zzc.zzb(parcel);
                onRequestCompleted(messageEventParcel);
                break;
            case 35:
                NodeStatusParcel nodeStatusParcel = (NodeStatusParcel) zzc.zza(parcel, NodeStatusParcel.CREATOR);
                zzc.zzb(parcel);
                onPeerSynced(nodeStatusParcel);
                break;
            case 36:
                StringIntParcel stringIntParcel = (StringIntParcel) zzc.zza(parcel, StringIntParcel.CREATOR);
                zzc.zzb(parcel);
                onAckReceived(stringIntParcel);
                break;
            case 37:
                // Code 37 carries an IntStringParcel, the type RpcResultCallback's
                // onNodeDisconnected turns into a StatusTextResult.
                IntStringParcel intStringParcel = (IntStringParcel) zzc.zza(parcel, IntStringParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeDisconnected(intStringParcel);
                break;
            case 38:
                // Code 38 reads ConnectionFlags through ConnectionFlagsCreator, using field ids 1
                // to 5.
                ConnectionFlags connectionFlags = (ConnectionFlags) zzc.zza(parcel, ConnectionFlags.CREATOR);
                zzc.zzb(parcel);
                onAppInstalled(connectionFlags);
                break;
            case 39:
                // Code 39 uses StringParcelableCreator, so a missing text arrives as null.
                StringParcelable stringParcelable = (StringParcelable) zzc.zza(parcel, StringParcelable.CREATOR);
                zzc.zzb(parcel);
                onTransferProgress(stringParcelable);
                break;
            case 40:
                // Code 40 is the highest handled code; anything above it reaches default.
                AssetCallbackParcel assetCallbackParcel = (AssetCallbackParcel) zzc.zza(parcel, AssetCallbackParcel.CREATOR);
                zzc.zzb(parcel);
                onFileReceived(assetCallbackParcel);
                break;
            default:
                // Unknown codes return false before any reply is written.
                return false;
        }
        // Reached only after a handled case; the marker tells the caller no exception occurred,
        // and an exception thrown by a handler skips it and propagates out of zza.
        reply.writeNoException();
        return true;
    }
}
