/*
 * Sends an int result code with an optional ConnectionDetails through a parcel, using ids 2 and 3,
 * which ConnectionResultCreator reads back.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ConnectionResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionResultParcel> CREATOR = new ConnectionResultCreator();
    public final int resultCode;
    /**
     * May be null; writeToParcel then leaves field 3 out, since writeNull is false.
     */
    public final ConnectionDetails result;

    public ConnectionResultParcel(int resultCode, ConnectionDetails connectionDetails) {
        this.resultCode = resultCode;
        this.result = connectionDetails;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        // Passes the flags i through, so the nested object is written with the same parcel flags.
        SafeParcelWriter.writeParcelable(parcel, 3, this.result, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
