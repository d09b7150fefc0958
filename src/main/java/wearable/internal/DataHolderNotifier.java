/*
 * Hands a DataHolder to a DataApi.DataListener inside a DataEventBuffer, and closes the holder on
 * every path.
 */
package wearable.internal;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;

final class DataHolderNotifier implements com.google.android.gms.common.api.internal.ListenerHolder.Notifier {
  final DataHolder holder;

  DataHolderNotifier(DataHolder dataHolder) {
    this.holder = dataHolder;
  }

  @Override
  public final void notifyListener(Object listener) {
    DataApi.DataListener dataListener = (DataApi.DataListener) listener;
    try {
      dataListener.onDataChanged(new DataEventBuffer(this.holder));
    } finally {
      // The holder is closed even if onDataChanged throws, so events kept past the callback refer
      // to a closed holder.
      this.holder.close();
    }
  }
  @Override
  public final void onNotifyListenerFailed() {
    // Delivery never happened, but the holder still has to be closed here.
    this.holder.close();
  }
}
