package wearable.internal;

import android.app.Activity;
import android.content.IntentFilter;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.tasks.Task;

import api2.Api;
import api2.DataRequest;
import api2.DoorUtilityHelper;
import api2.ResultData;

/**
 * Data client that manages data listeners and retrieves data items through the wearable service.
 */
public final class DataClient extends DoorUtilityHelper {
  /**
   * getDataItem casts this field to EmptyApiHolder, so it must keep that type.
   */
  private final Api dataApi = new EmptyApiHolder();

  public DataClient(Activity activity, e_2.a_2 settings) {
    super(activity, settings);
  }

  private final Task<Void> registerDataListener(
      DoorUtilityHelper.GridClickListener dataListener, IntentFilter[] intentFilters) {
    // The holder is bound to this client's looper under the tag "DataListener". removeDataListener
    // builds one from the same listener, looper and tag to obtain the matching key.
    com.google.android.gms.common.api.internal.k_2 listenerHolder =
        com.google.android.gms.common.api.internal.l_2.a(dataListener, getLooper(), "DataListener");
    // Pairs the add call with a remove call for the same listener. The same holder goes to both
    // the builder and the add call.
    return super.doRegisterEventListener(
        com.google.android.gms.common.api.internal.p_2.a()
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

  /** Retrieves the data corresponding to the DataRequest provided. */
  @Override
  public final Task<ResultData> getDataItem(DataRequest dataItemRequest) {
    Api api = this.dataApi;
    com.google.android.gms.common.api.f_2 client = asGoogleApiClient();
    // When the api result arrives, the task completes with its ResultData.
    return com.google.android.gms.common.internal.s_2.a(
        client.a(new PrefsStore((EmptyApiHolder) api, client, dataItemRequest)),
            (Api.Result::getResultData));
  }

  /**
   * Removes a data listener that receives notification when the data stored by your application
   * is changed.
   */
  @Override
  public final Task<Boolean> removeDataListener(DoorUtilityHelper.GridClickListener dataListener) {
    com.google.android.gms.common.api.internal.k_2 listenerHolder =
        com.google.android.gms.common.api.internal.l_2.a(dataListener, getLooper(), "DataListener");
    // Fails with "Key must not be null" if the holder has no key.
    return doUnregisterEventListener(
            com.google.android.gms.common.internal.t_2.k(listenerHolder.b(), "Key must not be null"), 24005);
  }
}
