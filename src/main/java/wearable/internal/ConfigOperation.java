/*
 * Wraps a configuration update as an API call: doExecute hands the stored configuration to the
 * Wearable client, and a failure becomes a StatusResult carrying only the status.
 */
package wearable.internal;

import android.os.RemoteException;

import com.google.android.gms.wearable.ConnectionConfiguration;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class ConfigOperation extends WearableApiMethod {
    final ConnectionConfiguration connectionFlags;

    ConfigOperation(EmptyApiHolder emptyApiHolder, GoogleApiClient googleApiClient, ConnectionConfiguration configInfo) {
        super(googleApiClient);
        this.connectionFlags = configInfo;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new StatusResult(status, null);
    }

    /**
     * The client must be a WearableClient or the cast throws; the operation passes itself along
     * with the configuration.
     */
    @Override
    protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((WearableClient) anyClient).updateConfig(this, this.connectionFlags);
    }
}
