/*
 * Rebuilds ConnectionFlags from a safe parcel by reading tagged fields until the object's end
 * offset, matching the writer's ids: 1 for the version and 2 to 5 for the flags.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionFlagsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for absent fields: a parcel holding only field 2 set true yields version 0,
        // allowWifi true and the other flags false.
        boolean allowWifi = false;
        int i = 0;
        boolean allowCellular = false;
        boolean allowRoaming = false;
        boolean allowBackground = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                allowWifi = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                allowCellular = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 4) {
                allowRoaming = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                allowBackground = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Fails if the read position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionFlags(i, allowWifi, allowCellular, allowRoaming, allowBackground);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ConnectionFlags[i];
    }
}
