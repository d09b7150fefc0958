package wearable.internal;

import com.google.android.gms.common.api.internal.e_2;

class BaseResultCallback extends WearableCallbackStub {
    private e_2 callback;

    public BaseResultCallback(e_2 apiCallbackHolder) {
        this.callback = apiCallbackHolder;
    }

    // Delivers the result once; later calls are ignored.
    public final void deliverResult(Object obj) {
        e_2 apiCallbackHolder = this.callback;
        if (apiCallbackHolder != null) {
            apiCallbackHolder.setResult(obj);
            // Cleared only after setResult returns. If setResult throws, a later call can deliver
            // again.
            this.callback = null;
        }
    }
}
