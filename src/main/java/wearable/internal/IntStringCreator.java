/*
 * Rebuilds an IntStringParcel from a SafeParcelable object, taking the int code from field 2 and
 * the string from field 3, as IntStringParcel.writeToParcel writes them.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntStringCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new IntStringParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        String text = null;
        // Loops to the end offset from the header check. Unknown ids are skipped, a repeated id
        // overwrites the earlier value, and a missing string stays null, as it does when the
        // writer had null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntStringParcel(code, text);
    }
}
