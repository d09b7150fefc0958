package wearable.internal;

import api2.Api;
import api2.ResultData;

import com.google.android.gms.common.api.Status;

/**
 * Pairs a Status with a payload so one callback can hand back both.
 */
public final class StatusResult implements Api.Result {
    private final Status status;
    private final ResultData payload;

    public StatusResult(Status status, ResultData payload) {
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final ResultData getPayload() {
        return this.payload;
    }
}
