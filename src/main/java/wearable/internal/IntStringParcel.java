/*
 * Carries an int and a string as a SafeParcelable object, under field ids 2 and 3, which
 * IntStringCreator reads back.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntStringParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntStringParcel> CREATOR = new IntStringCreator();
    public final int code;
    public final String text;

    public IntStringParcel(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        // A null text is omitted because writeNull is false; the reader then leaves it null, so
        // null survives the round trip.
        SafeParcelWriter.writeString(parcel, 3, this.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
