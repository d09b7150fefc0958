/*
 * Runs one capability call. On execution it casts the bound client to WearableClient and sends key
 * and flags to the client's service. On failure the base class is given a ResultHolder with the
 * failed status and no capability.
 */
package wearable.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class ServiceCallOp extends StatusCallbackBase {
    final String key;
    final int flags;

    ServiceCallOp(ApiClient apiClient, GoogleApiClient googleApiClient, String key, int flags) {
        super(googleApiClient);
        this.key = key;
        this.flags = flags;
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new ResultHolder(status, null);
    }

    @Override
    protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        // The casts throw ClassCastException if the client or its service is some other type.
        WearableClient wearableClient = (WearableClient) anyClient;
        ((WearableServiceProxy) wearableClient.getService()).sendMessage(new ChannelResultCallback(this), this.key, this.flags);
    }
}
