package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Internal Parcelable wrapping around an {@code int} value.
 */
public final class IntValueParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<IntValueParcel> CREATOR = new IntInfoCreator();

  /**
   * The wrapped value.
   */
  public final int value;

  /**
   * Creates a new instance by wrapping some integer {@code value}.
   */
  public IntValueParcel(int value) {
    this.value = value;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int token = SafeParcelWriter.beginObjectHeader(dest);
    // Field id 2 must match the id IntValueParcelCreator reads. The token from beginObjectHeader
    // lets finishObjectHeader fill in the object's length.
    SafeParcelWriter.writeInt(dest, 2, this.value);
    SafeParcelWriter.finishObjectHeader(dest, token);
  }
}
