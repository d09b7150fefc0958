package wearable.internal;

import com.google.android.gms.common.data.DataHolder;

import api2.Api;
import api2.DataEventBuffer;

final class DataHolderNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
  final DataHolder holder;

  DataHolderNotifier(DataHolder dataHolder) {
    this.holder = dataHolder;
  }

  @Override
  public final void notifyListener(Object listener) {
    Api.DefaultThreadPoolExecutor dataListener = (Api.DefaultThreadPoolExecutor) listener;
    // The holder is closed whether the listener returns or throws, and also on failed delivery, so
    // it is released on every path.
    try {
      dataListener.onDataChanged(new DataEventBuffer(this.holder));
    } finally {
      this.holder.close();
    }
  }
  @Override
  public final void onNotifyListenerFailed() {
    this.holder.close();
  }
}
