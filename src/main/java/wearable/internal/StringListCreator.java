/*
 * Rebuilds an AppWearDetails from a SafeParcelable object, reading the boolean from field 1 and a
 * list of strings from field 2, the ids that AppWearDetails.writeToParcel writes.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new AppWearDetails[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean isWatchface = false;
        ArrayList<String> list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    isWatchface = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    // Builds a new ArrayList from the field. If field 2 is absent, the list stays
                    // null and AppWearDetails receives null.
                    list = SafeParcelReader.createStringList(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppWearDetails(isWatchface, list);
    }
}
