/*
 * Carries an int error code and a message string as a SafeParcelable object, under field ids 2 and
 * 3, which StringIntCreator reads back.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringIntParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringIntParcel> CREATOR = new StringIntCreator();
    public final int errorCode;
    public final String message;

    public StringIntParcel(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.errorCode);
        // A null message is left out since writeNull is false, and the reader then keeps null, so
        // null round-trips.
        SafeParcelWriter.writeString(parcel, 3, this.message, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
