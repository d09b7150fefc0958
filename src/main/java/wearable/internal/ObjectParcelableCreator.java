/*
 * Reads an ObjectParcelable from a safe parcel, taking the id from field 2 and building the
 * payload from field 3 through DataItemParcelable.CREATOR.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ObjectParcelableCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        // Without field 3 the payload stays null, and without field 2 the id stays 0.
        DataItemParcelable payload = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                // Other ids are skipped by length; ensureAtEnd then requires the scan to stop
                // exactly at the object end.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                payload = SafeParcelReader.createParcelable(parcel, header, DataItemParcelable.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ObjectParcelable(i, payload);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ObjectParcelable[i];
    }
}
