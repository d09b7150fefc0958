/*
 * Rebuilds a TripleFlagParcel from a SafeParcelable object, taking the int code from field 2,
 * flagA from field 3 and flagB from field 4, which matches TripleFlagParcel.writeToParcel.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TripleFlagCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new TripleFlagParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int code = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // flagB is declared before flagA, but the constructor call below passes flagA second and
        // flagB third, so the field ids, not the declaration order, decide where each value ends
        // up.
        boolean flagB = false;
        boolean flagA = false;
        // Unknown ids are skipped, and missing flags stay false.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    flagA = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    flagB = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TripleFlagParcel(code, flagA, flagB);
    }
}
