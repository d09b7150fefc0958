/*
 * Wraps a single int index written as safe-parcel field 2; IndexParcelableCreator reads the same
 * id back.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IndexParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexParcelable> CREATOR = new IndexParcelableCreator();
    public final int index;

    public IndexParcelable(int index) {
        this.index = index;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 2 must match the creator; a reader that sees no field 2 yields index 0.
        SafeParcelWriter.writeInt(parcel, 2, this.index);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
