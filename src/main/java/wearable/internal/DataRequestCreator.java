/*
 * Rebuilds a DataRequest from a SafeParcelable object, taking an int from field 2 and, from field
 * 3, a ConfigParcel unparcelled by its own CREATOR.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new DataRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        ConfigParcel configParcel = null;
        // Reads fields up to the end offset. Missing fields leave the code at 0 and the config
        // null, a repeated id keeps its last value, and any other id is skipped.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    code = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    configParcel = SafeParcelReader.createParcelable(parcel, readHeader, ConfigParcel.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new DataRequest(code, configParcel);
    }
}
