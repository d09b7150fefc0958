/*
 * Turns a callback result into a StatusResult for the held ResultHolder, then cancels every
 * FutureTask in the shared list when the status code is non-zero.
 */
package wearable.internal;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

final class TaskCancelCallback extends BaseCallback {
    private final List tasks;

    TaskCancelCallback(ResultHolder resultHolder, List tasks) {
        super(resultHolder);
        this.tasks = tasks;
    }

    @Override
    public final void onCallbackResult(ChangeEvent event) {
        // The result is delivered before any cancellation, and cancel(true) below also interrupts
        // tasks that are already running.
        this.setResult(new StatusResult(StatusCodes.getStatus(event.statusCode), event.resultData));
        // A non-zero status code cancels all pending tasks.
        if(event.statusCode != 0) {
            Iterator iterator = this.tasks.iterator();

            while(iterator.hasNext()) {
                ((FutureTask)iterator.next()).cancel(true);
            }
        }

    }
}
