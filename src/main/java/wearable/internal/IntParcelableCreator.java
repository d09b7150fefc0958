/*
 * Rebuilds an IntParcelable by scanning the object's fields up to its end offset and keeping field
 * 2.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntParcelableCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Anything but field 2 is skipped by its length, so extra fields do not break the
            // read.
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                i = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Verifies the scan finished exactly at the end offset before building the result; a
        // missing field 2 gives count 0.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntParcelable(i);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new IntParcelable[i];
    }
}
