/*
 * Turns a Status result into a Boolean task outcome: success completes the task with true, an
 * unknown-listener status completes it with false, and any other status fails it with an
 * ApiException.
 */
package wearable.internal;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wearable.WearableStatusCodes;

final class BooleanResultCallback implements ResultHolder {
    final TaskCompletionSource<Boolean> taskSource;

    BooleanResultCallback(TaskCompletionSource<Boolean> taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override // com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder
    public final void setFailedResult(Status status) {
        this.taskSource.setException(new com.google.android.gms.common.api.ApiException(status));
    }

    @Override // com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder
    public final void setResult(Object obj) {
        // The cast assumes only Status objects arrive here; anything else throws
        // ClassCastException before the task is touched.
        Status status = (Status) obj;
        int statusCode = status.getStatusCode();
        if (statusCode == CommonStatusCodes.SUCCESS) {
            this.taskSource.setResult(Boolean.TRUE);
        } else if (statusCode == WearableStatusCodes.UNKNOWN_LISTENER) {
            // This status is reported as a normal false result, so the task succeeds rather than
            // failing.
            this.taskSource.setResult(Boolean.FALSE);
        } else {
            setFailedResult(status);
        }
    }
}
