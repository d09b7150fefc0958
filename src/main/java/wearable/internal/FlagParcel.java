/*
 * Carries an int and a boolean as a SafeParcelable object. FlagParcelCreator reads field 2 back as
 * code and field 3 as flag, so both sides must keep these ids.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FlagParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FlagParcel> CREATOR = new FlagParcelCreator();
    public final int code;
    public final boolean flag;

    public FlagParcel(int code, boolean flag) {
        this.code = code;
        this.flag = flag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the start offset that finishObjectHeader needs to fill in the
        // object's length.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.writeBoolean(parcel, 3, this.flag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
