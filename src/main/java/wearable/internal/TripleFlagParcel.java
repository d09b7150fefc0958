/*
 * Carries an int and two booleans as a SafeParcelable object with ids 2, 3 and 4.
 * TripleFlagCreator reads them back in the same roles, so swapping ids 3 and 4 on one side alone
 * would swap the flags.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TripleFlagParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TripleFlagParcel> CREATOR = new TripleFlagCreator();
    public final int code;
    public final boolean flagA;
    public final boolean flagB;

    public TripleFlagParcel(int code, boolean flagA, boolean flagB) {
        this.code = code;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObjectHeader needs the start offset from beginObjectHeader to write the object's
        // length.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.writeBoolean(parcel, 3, this.flagA);
        SafeParcelWriter.writeBoolean(parcel, 4, this.flagB);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
