/*
 * Adapts listener removal into a remote call. The listener is passed to the client's
 * removeListener, and the completion source is wrapped in an UnregisterResultHolder so the outcome
 * completes the task.
 */
package wearable.internal;

import android.os.RemoteException;

import api2.DoorUtilityHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Unregisters a data listener from the wearable client. */
public final class RemoveDataListenerCall implements com.google.android.gms.common.api.internal.RemoteCall {
  public final DoorUtilityHelper.GridClickListener listener;

  public RemoveDataListenerCall(DoorUtilityHelper.GridClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void accept(Object client, Object completer) throws RemoteException {
      // Both arguments are cast without checks; a wrong type throws ClassCastException.
      WearableClient wearableClient = (WearableClient) client;
      TaskCompletionSource source = (TaskCompletionSource) completer;
      wearableClient.removeListener(new UnregisterResultHolder(source), listener);
  }
}
