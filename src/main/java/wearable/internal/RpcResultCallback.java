/*
 * Turns an int-and-string parcel into a one-time StatusTextResult, converting the int through
 * StatusCodes.getStatusForCode and passing the text through.
 */
package wearable.internal;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

final class RpcResultCallback extends BaseResultCallback {
    public RpcResultCallback(ResultHolder apiCallbackHolder) {
        super(apiCallbackHolder);
    }

    @Override
    public final void onNodeDisconnected(IntStringParcel intStringParcel) {
        deliverResult(new StatusTextResult(StatusCodes.getStatusForCode(intStringParcel.code), intStringParcel.text));
    }
}
