package wearable.internal;

import com.google.android.gms.common.api.internal.e_2;

final class RpcResultCallback extends BaseResultCallback {
    public RpcResultCallback(e_2 apiCallbackHolder) {
        super(apiCallbackHolder);
    }

    @Override
    public final void onNodeDisconnected(IntStringParcel intStringParcel) {
        // Maps the numeric code to a Status and passes the text through unchanged.
        deliverResult(new StatusTextResult(StatusCodes.getStatusForCode(intStringParcel.code), intStringParcel.text));
    }
}
