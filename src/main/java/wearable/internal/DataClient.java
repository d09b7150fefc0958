package wearable.internal;

import android.app.Activity;
import android.content.IntentFilter;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataRequest;
import api2.DoorUtilityHelper;
import com.google.android.gms.wearable.DataItem;

/**
 * Data client that manages data listeners and retrieves data items through the wearable service.
 */
public final class DataClient extends DoorUtilityHelper {
  /**
   * getDataItem casts this field to EmptyApiHolder, so it must keep that type.
   */
  private final DataApi dataApi = new EmptyApiHolder();

  public DataClient(Activity activity, GoogleApi.Settings settings) {
    super(activity, settings);
  }

  private final Task<Void> registerDataListener(
      DoorUtilityHelper.GridClickListener dataListener, IntentFilter[] intentFilters) {
    // The holder is bound to this client's looper under the tag "DataListener". removeDataListener
    // builds one from the same listener, looper and tag to obtain the matching key.
    com.google.android.gms.common.api.internal.ListenerHolder listenerHolder =
        com.google.android.gms.common.api.internal.ListenerHolders.createListenerHolder(dataListener, getLooper(), "DataListener");
    // Pairs the add call with a remove call for the same listener. The same holder goes to both
    // the builder and the add call.
    return super.doRegisterEventListener(
        com.google.android.gms.common.api.internal.RegistrationMethods.builder()
            .e(listenerHolder)
            .b(new AddDataListenerCall(dataListener, listenerHolder, intentFilters))
            .d(new RemoveDataListenerCall(dataListener))
            .c(24015)
            .a());
  }

  /**
   * Adds a listener that receives notification when data stored by your application is changed.
   */
  @Override
  public final Task<Void> addDataListener(DoorUtilityHelper.GridClickListener dataListener) {
    // Only events matching DATA_CHANGED are delivered to this listener.
    IntentFilter dataChanged = WearIntentFilters.createIntentFilter("com.google.android.gms.wearable.DATA_CHANGED");
    return registerDataListener(dataListener, new IntentFilter[] {dataChanged});
  }

  /** Retrieves the data corresponding to the PutDataRequest provided. */
  @Override
  public final Task<DataItem> getDataItem(PutDataRequest dataItemRequest) {
    DataApi api = this.dataApi;
    com.google.android.gms.common.api.GoogleApiClient client = asGoogleApiClient();
    // When the api result arrives, the task completes with its DataItem.
    return com.google.android.gms.common.internal.PendingResultUtil.toTask(
        client.a(new PrefsStore((EmptyApiHolder) api, client, dataItemRequest)),
            (DataApi.DataItemResult::getDataItem));
  }

  /**
   * Removes a data listener that receives notification when the data stored by your application
   * is changed.
   */
  @Override
  public final Task<Boolean> removeDataListener(DoorUtilityHelper.GridClickListener dataListener) {
    com.google.android.gms.common.api.internal.ListenerHolder listenerHolder =
        com.google.android.gms.common.api.internal.ListenerHolders.createListenerHolder(dataListener, getLooper(), "DataListener");
    // Fails with "Key must not be null" if the holder has no key.
    return doUnregisterEventListener(
            com.google.android.gms.common.internal.Preconditions.checkNotNull(listenerHolder.b(), "Key must not be null"), 24005);
  }
}
