/*
 * Implements each callback shown here by throwing UnsupportedOperationException. Subclasses
 * override the callbacks they handle, and any callback left alone fails when it is invoked. The
 * methods marked final cannot be overridden, so those throw whichever subclass receives them.
 * Several callbacks take parcel types from this package, such as ToggleParcel, TripleFlagParcel,
 * StringIntParcel, FlagParcel and IntStringParcel.
 */
package wearable.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * The class is not abstract, so it can be instantiated directly, but every callback on such an
 * instance then throws.
 */
public class WearableCallbackStub extends WearableCallbacksStub {
    @Override
    public void onAssetReceived(SubscriptionParcel subscriptionParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityRemoved(ServiceInfoParcel serviceInfoParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the ConnectionResultParcel from this package. It is not final, so a subclass may
     * override it to read resultCode and result.
     */
    @Override
    public void onCallbackResult(ConnectionResultParcel connectionResultParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so subclasses cannot handle this NodeCallbackParcel callback, and it throws for every
     * instance.
     */
    @Override
    public final void onCapabilityChanged(NodeCallbackParcel nodeCallbackParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRequestCompleted(MessageEventParcel messageEventParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEntityRemoved(IndexParcelable indexParcelable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEntityUpdated(IndexParcelable indexParcelable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onTransferProgress(StringParcelable stringParcelable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onConnectedNodesChanged(ListenerStatusParcel listenerStatusParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPeerDisconnected(ChannelCallbackParcel channelCallbackParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onMessageReceived(NodeListParcel nodeListParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataHolderReceived(DataHolder dataHolder) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so a ToggleParcel delivered here always raises UnsupportedOperationException.
     */
    @Override
    public final void onDataItemChanged(ToggleParcel toggleParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Also final, so the TripleFlagParcel built by TripleFlagCreator is never handled through this
     * method.
     */
    @Override
    public final void onChunkReceived(TripleFlagParcel tripleFlagParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onChannelOpened(ObjectParcelable objectParcelable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSyncStatus(MessageParcel messageParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRpcResponse(CapabilityEventParcel capabilityEventParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so this StringIntParcel callback always throws.
     */
    @Override
    public final void onAckReceived(StringIntParcel stringIntParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAppUninstalled(IntParcelable intParcelable) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not final; overriding it is how a subclass receives a DataRequest, the type that
     * DataRequestCreator builds.
     */
    @Override
    public void onStreamOpened(DataRequest dataRequest) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not final, so a subclass can accept an IntStringParcel here.
     */
    @Override
    public void onNodeDisconnected(IntStringParcel intStringParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeviceDisconnected(NodeInfoParcel nodeInfoParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Deprecated and final: it cannot be overridden and throws for any FlagParcel.
     */
    @Override
    @Deprecated
    public final void onStreamClosed(FlagParcel flagParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not final. An override receives ChannelFdData, which may hold a null descriptor when field 3
     * was absent from its parcel.
     */
    @Override
    public void onChannelClosed(ChannelFdData channelFdData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFileReceived(AssetCallbackParcel assetCallbackParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStreamData(IntValueParcel intValueParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onMessageSent(ChannelStatusParcel channelStatusParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onNodeChanged(PeerListParcel peerListParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onPeerSynced(NodeStatusParcel nodeStatusParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * The only callback here that takes a plain Status; it is not final, so subclasses can
     * override it.
     */
    @Override
    public void onStatus(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAppInstalled(ConnectionFlags connectionFlags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDeviceConnected(AssetParcel assetParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onTopicChanged(TopicParcel topicParcel) {
        throw new UnsupportedOperationException();
    }
}
