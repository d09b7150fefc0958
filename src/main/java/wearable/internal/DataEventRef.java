/*
 * Presents one DataHolder row as a DataEvent, keeping an extra eventIndex that is passed into each
 * data item it builds.
 */
package wearable.internal;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;

/**
 * Data event backed by a row of a data holder.
 */
public final class DataEventRef extends com.google.android.gms.common.data.DataBufferRef implements DataEvent {
  private final int eventIndex;

  public DataEventRef(DataHolder dataHolder, int dataRow, int eventIndex) {
    super(dataHolder, dataRow);
    this.eventIndex = eventIndex;
  }

  @Override
  public final int getType() {
    return b("event_type");
  }

  @Override
  public final DataItem getDataItem() {
    // A new LoadingDialog is built on every call, so repeated calls return distinct objects.
    return new LoadingDialog(a, b, this.eventIndex);
  }

  @Override
  public final String toString() {
    String str;
    int i = b("event_type");
    // Type 1 prints as changed and 2 as deleted; any other value, such as 3, prints as unknown.
    if (i == 1) {
      str = "changed";
    } else {
      str = i == 2 ? "deleted" : "unknown";
    }
    return "DataEventRef{ type=" + str + ", dataitem=" + getDataItem().toString() + " }";
  }
}
