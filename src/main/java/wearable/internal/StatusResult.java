/*
 * Pairs a Status with a DataItem as a DataApi.DataItemResult, returning each exactly as passed to
 * the constructor, without checks, so either may be null.
 */
package wearable.internal;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;

import com.google.android.gms.common.api.Status;

public final class StatusResult implements DataApi.DataItemResult {
    private final Status status;
    private final DataItem payload;

    public StatusResult(Status status, DataItem payload) {
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final DataItem getDataItem() {
        return this.payload;
    }
}
