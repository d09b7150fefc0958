/*
 * Pairs an int id with a DataItemParcelable payload, written as safe-parcel fields 2 and 3 for
 * ObjectParcelableCreator to read back.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ObjectParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ObjectParcelable> CREATOR = new ObjectParcelableCreator();
    public final int id;
    public final DataItemParcelable payload;

    public ObjectParcelable(int id, DataItemParcelable payload) {
        this.id = id;
        this.payload = payload;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.id);
        // The payload is written as a nested object using the caller's flags; a null payload adds
        // no field, so it is read back as null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.payload, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
