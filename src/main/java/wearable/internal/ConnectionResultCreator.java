/*
 * Rebuilds a ConnectionResultParcel from a SafeParcelable object, taking the int result code from
 * field 2 and a nested ConnectionDetails from field 3, which mirrors
 * ConnectionResultParcel.writeToParcel.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResultParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int resultCode = 0;
        ConnectionDetails connectionDetails = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    // The nested object is read through ConnectionDetails.CREATOR within this
                    // field's own length, so reading it does not shift the outer loop's position.
                    connectionDetails = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionDetails.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // An absent field 3 leaves connectionDetails null, and an absent field 2 leaves the code
        // at 0.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ConnectionResultParcel(resultCode, connectionDetails);
    }
}
