/*
 * Wraps a ResultHolder so a subclass's callback method can hand it one built result through
 * deliverResult, which then drops the holder.
 */
package wearable.internal;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

class BaseResultCallback extends WearableCallbackStub {
    private ResultHolder callback;

    public BaseResultCallback(ResultHolder apiCallbackHolder) {
        this.callback = apiCallbackHolder;
    }

    // Delivers the result once; later calls are ignored.
    public final void deliverResult(Object obj) {
        ResultHolder apiCallbackHolder = this.callback;
        if (apiCallbackHolder != null) {
            apiCallbackHolder.setResult(obj);
            // Clearing the field makes any second deliverResult call a no-op and releases the
            // holder reference.
            this.callback = null;
        }
    }
}
