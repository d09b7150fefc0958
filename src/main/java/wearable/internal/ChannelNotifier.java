/*
 * Delivers the stored RpcRequest unchanged to a ChannelApi.ChannelListener's onEvent; a failed
 * notification does nothing.
 */
package wearable.internal;

import com.google.android.gms.wearable.ChannelApi;

final class ChannelNotifier implements com.google.android.gms.common.api.internal.ListenerHolder.Notifier {
  final RpcRequest channel;

  ChannelNotifier(RpcRequest request) {
    this.channel = request;
  }

  @Override
  public final void notifyListener(Object listener) {
    ((ChannelApi.ChannelListener) listener).onEvent(channel);
  }
  @Override
  public final void onNotifyListenerFailed() {
  }
}
