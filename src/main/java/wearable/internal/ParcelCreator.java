/*
 * Rebuilds a ConnectionInfoParcel from safe-parcel data. It reads field 1 as a string and fields 2
 * and 3 as ints, then passes them to the constructor in that order.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: a null string and zero ints.
        String str = null;
        int num1 = 0;
        int num2 = 0;

        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, field);
                    break;

                case 2:
                    num1 = SafeParcelReader.readInt(parcel, field);
                    break;

                case 3:
                    num2 = SafeParcelReader.readInt(parcel, field);
                    break;

                default:
                    // Unknown field ids are skipped, so a parcel carrying extra fields still
                    // reads.
                    SafeParcelReader.skipUnknownField(parcel, field);
            }
        }

        // Reading must stop exactly at the header's end position; a malformed length makes this
        // throw.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionInfoParcel(str, num1, num2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionInfoParcel[size];
    }
}
