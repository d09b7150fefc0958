/*
 * Carries an int count and a boolean as a SafeParcelable object under ids 2 and 3, which its
 * CREATOR, BoolIntCreator, reads back.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ToggleParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ToggleParcel> CREATOR = new BoolIntCreator();
    public final int count;
    public final boolean flag;

    public ToggleParcel(int count, boolean flag) {
        this.count = count;
        this.flag = flag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields go between beginObjectHeader and finishObjectHeader, which fills in the object's
        // length from the returned start offset.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.count);
        SafeParcelWriter.writeBoolean(parcel, 3, this.flag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
