/*
 * Pairs a Status with a CapabilityInfo to answer a capability request. ServiceCallOp builds one
 * with a null capability when the call fails, so getCapability can return null after a failed
 * status.
 */
package wearable.internal;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.CapabilityApi;

public final class ResultHolder implements CapabilityApi.GetCapabilityResult {
    private final Status status;
    private final CapabilityInfo result;

    public ResultHolder(Status status, CapabilityInfo capability) {
        this.status = status;
        this.result = capability;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final CapabilityInfo getCapability() {
        return this.result;
    }
}
