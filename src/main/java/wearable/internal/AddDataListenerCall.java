/*
 * Adapts a data listener registration into a remote call. When accept runs with the connected
 * WearableClient and the task's completion source, it forwards the stored listener, holder and
 * filters to addListener. The source is wrapped in a RegisterResultHolder so the registration
 * result completes the task; DataClient pairs this call with a RemoveDataListenerCall.
 */
package wearable.internal;

import android.content.IntentFilter;
import android.os.RemoteException;

import api2.DoorUtilityHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Registers a data listener with the wearable client. */
public final class AddDataListenerCall implements com.google.android.gms.common.api.internal.RemoteCall {
  public final DoorUtilityHelper.GridClickListener listener;
  public final com.google.android.gms.common.api.internal.ListenerHolder holder;
  public final IntentFilter[] filters;

  public AddDataListenerCall(
      DoorUtilityHelper.GridClickListener listener,
      com.google.android.gms.common.api.internal.ListenerHolder holder,
      IntentFilter[] filters) {
    this.listener = listener;
    this.holder = holder;
    this.filters = filters;
  }

  @Override
  public final void accept(Object client, Object completer) throws RemoteException {
    // Both arguments are cast without checks, so any other client or completer type throws
    // ClassCastException before addListener runs.
    WearableClient wearableClient = (WearableClient) client;
    TaskCompletionSource source = (TaskCompletionSource) completer;
    wearableClient.addListener(new RegisterResultHolder(source), listener, holder, filters);
  }
}
