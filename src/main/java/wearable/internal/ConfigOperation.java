package wearable.internal;

import android.os.RemoteException;

import api2.ConfigInfo;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class ConfigOperation extends WearableApiMethod {
    final ConfigInfo connectionFlags;

    ConfigOperation(EmptyApiHolder emptyApiHolder, GoogleApiClient googleApiClient, ConfigInfo configInfo) {
        super(googleApiClient);
        this.connectionFlags = configInfo;
    }

    /**
     * On failure the result carries the status with a null payload.
     */
    @Override
    public final Result createFailedResult(Status status) {
        return new StatusResult(status, null);
    }

    /**
     * Casts the client to WearableClient, so this must only run against a client of that type.
     */
    @Override
    protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((WearableClient) anyClient).updateConfig(this, this.connectionFlags);
    }
}
