/*
 * Rebuilds a ToggleParcel from a SafeParcelable object, reading field 2 as the int count and field
 * 3 as the boolean, which matches what ToggleParcel.writeToParcel writes.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BoolIntCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ToggleParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int count = 0;
        boolean flag = false;
        // Reads fields up to the end offset returned by the header check. A field that never
        // appears keeps its default of 0 or false, a repeated id keeps the last value, and unknown
        // ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ToggleParcel(count, flag);
    }
}
