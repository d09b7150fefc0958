/*
 * Rebuilds a WearableListenerParcel2 from a SafeParcelable object, taking an int version from
 * field 1 and a binder from field 2, the ids that WearableListenerParcel2.writeToParcel uses.
 */
package wearable.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WearableListenerCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new WearableListenerParcel2[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        IBinder iBinder = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                // A missing version field leaves 0, which differs from the 1 set by the public
                // constructor.
                case 1:
                    version = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    iBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Uses the package-private constructor, which turns the raw binder into a listener, or
        // into null when there is no binder.
        return new WearableListenerParcel2(version, iBinder);
    }
}
