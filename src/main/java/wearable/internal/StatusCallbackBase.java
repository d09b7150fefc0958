package wearable.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.wearable.Wearable;

/**
 * Base for Wearable API calls, bound to Wearable.API.
 */
abstract class StatusCallbackBase extends BaseImplementation.ApiMethodImpl {
    /**
     * googleApiClient is the client the call runs on.
     */
    public StatusCallbackBase(GoogleApiClient googleApiClient) {
        super(Wearable.API, googleApiClient);
    }

    /**
     * Widens setResult to take Object and casts it to Result, so passing any other type throws
     * ClassCastException before the base class sees it.
     */
    @Override
    public final void setResult(Object obj) {
        super.setResult((Result) obj);
    }
}
