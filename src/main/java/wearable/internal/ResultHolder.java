package wearable.internal;

import com.google.android.gms.common.api.Status;

import api2.CapabilityInfo;
import api2.WearableApi;

/**
 * Pairs a Status with a CapabilityInfo. The result is null for failed calls built by
 * ServiceCallOp.
 */
public final class ResultHolder implements WearableApi.CapabilityResult {
    private final Status status;
    private final CapabilityInfo result;

    public ResultHolder(Status re, CapabilityInfo rm) {
        this.status = re;
        this.result = rm;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final CapabilityInfo getResult() {
        return this.result;
    }
}
