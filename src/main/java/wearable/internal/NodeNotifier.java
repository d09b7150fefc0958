package wearable.internal;

import api2.NodeApi;

final class NodeNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
  final NodeEvent payload;

  NodeNotifier(NodeEvent event) {
    this.payload = event;
  }

  @Override
  public final void notifyListener(Object listener) {
    ((NodeApi.NodeListener) listener).onEvent(payload);
  }
  /**
   * No resources are held for a node event, so a failed delivery needs no cleanup.
   */
  @Override
  public final void onNotifyListenerFailed() {
  }
}
