/*
 * Carries a listener registration across processes as a safe parcel holding the listener's binder,
 * its intent filters, a name and a tag. The public constructor takes these from a
 * ListenerRegistration, which is itself the listener, and leaves the tag null. The package
 * constructor rebuilds an instance from unparcelled values and turns the binder back into a
 * WearableListener.
 */
package wearable.internal;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class WearableListenerParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<WearableListenerParcel> CREATOR = new ListenerParcelCreator();

  public final WearableListener listener;
  public final IntentFilter[] filters;
  public final String name;
  public final String tag;

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int token = SafeParcelWriter.beginObjectHeader(dest);
    // A null listener is written as a null binder, which the package constructor maps back to a
    // null listener.
    SafeParcelWriter.writeIBinder(
            dest, 2, this.listener == null ? null : this.listener.asBinder(), false);
    SafeParcelWriter.writeTypedArray(dest, 3, this.filters, flags, false);
    SafeParcelWriter.writeString(dest, 4, this.name, false);
    SafeParcelWriter.writeString(dest, 5, this.tag, false);
    SafeParcelWriter.finishObjectHeader(dest, token);
  }

  public WearableListenerParcel(ListenerRegistration wearableListenerParcel) {
    // The registration object is stored as the listener itself, so its binder is what gets
    // parcelled.
    this.listener = wearableListenerParcel;
    this.filters = wearableListenerParcel.getFilters();
    this.name = wearableListenerParcel.getName();
    this.tag = null;
  }


  WearableListenerParcel(IBinder binder, IntentFilter[] filters, String name, String tag) {
    WearableListener wearableListener;
    if (binder != null) {
      // If the binder lives in this process, the local WearableListener is used directly;
      // otherwise a WearableListenerProxy wraps the binder.
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.wearable.internal.IWearableListener");
      wearableListener =
              iInterface instanceof WearableListener
              ? (WearableListener) iInterface
              : new WearableListenerProxy(binder);
    } else {
      wearableListener = null;
    }
    this.listener = wearableListener;
    this.filters = filters;
    this.name = name;
    this.tag = tag;
  }
}
