/*
 * Maps a Status onto a Void task: success or a duplicate-listener status completes the task with
 * null, and any other status fails it with an ApiException.
 */
package wearable.internal;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wearable.WearableStatusCodes;

final class VoidResultCallback implements ResultHolder {
    final TaskCompletionSource<Void> taskSource;

    VoidResultCallback(TaskCompletionSource<Void> taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override // com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder
    public final void setFailedResult(Status status) {
        this.taskSource.setException(new com.google.android.gms.common.api.ApiException(status));
    }

    @Override // com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder
    public final void setResult(Object obj) {
        // Throws ClassCastException if the holder is given anything but a Status.
        Status status = (Status) obj;
        int statusCode = status.getStatusCode();
        // A duplicate-listener status completes the task normally instead of raising an error.
        if (statusCode == CommonStatusCodes.SUCCESS || statusCode == WearableStatusCodes.DUPLICATE_LISTENER) {
            this.taskSource.setResult(null);
        } else {
            setFailedResult(status);
        }
    }
}
