/*
 * Rebuilds a FlagParcel from a SafeParcelable object, reading the int from field 2 and the boolean
 * from field 3.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new FlagParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        boolean flag = false;
        // Each header gives a field id and a length. Ids other than 2 and 3 are skipped by that
        // length, so a writer that adds fields can still be read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Missing fields leave code at 0 and flag false.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FlagParcel(code, flag);
    }
}
