/*
 * Builds a connected-nodes result from a callback parcel, pairing the parcel's status with a fresh
 * copy of its peer list and delivering it once.
 */
package wearable.internal;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

import java.util.ArrayList;
import java.util.List;

final class ConnectedNodesCallback extends BaseResultCallback {
    public ConnectedNodesCallback(ResultHolder apiCallbackHolder) {
        super(apiCallbackHolder);
    }

    @Override
    public final void onPeerDisconnected(ChannelCallbackParcel channelCallbackParcel) {
        List arrayList = new ArrayList<>();
        // A null peer list becomes an empty list, so the result always carries a non-null list.
        List list = channelCallbackParcel.peers;
        if (list != null) {
            arrayList.addAll(list);
        }
        deliverResult(new ConnectedNodesResult(StatusCodes.getStatusForCode(channelCallbackParcel.statusCode), arrayList));
    }
}
