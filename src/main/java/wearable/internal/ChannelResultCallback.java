/*
 * Converts a peer-list callback into a one-time result of a Status and an optional
 * NamedNodeWrapper.
 */
package wearable.internal;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

final class ChannelResultCallback extends BaseResultCallback {
    public ChannelResultCallback(ResultHolder apiCallbackHolder) {
        super(apiCallbackHolder);
    }

    @Override
    public final void onNodeChanged(PeerListParcel peerListParcel) {
        // Fully qualified because the imported holder type already owns the simple name
        // ResultHolder in this file; a null node gives a null wrapper.
        deliverResult(new wearable.internal.ResultHolder(StatusCodes.getStatusForCode(peerListParcel.statusCode), peerListParcel.node == null ? null : new NamedNodeWrapper(peerListParcel.node)));
    }
}
