/*
 * Delivers the stored NodeEvent unchanged to a NodeApi.NodeListener's onEvent; a failed
 * notification does nothing.
 */
package wearable.internal;

import com.google.android.gms.wearable.NodeApi;

final class NodeNotifier implements com.google.android.gms.common.api.internal.ListenerHolder.Notifier {
  final NodeEvent payload;

  NodeNotifier(NodeEvent event) {
    this.payload = event;
  }

  @Override
  public final void notifyListener(Object listener) {
    ((NodeApi.NodeListener) listener).onEvent(payload);
  }
  @Override
  public final void onNotifyListenerFailed() {
  }
}
