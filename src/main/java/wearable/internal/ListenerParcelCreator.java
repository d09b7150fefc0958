/*
 * Rebuilds a WearableListenerParcel from a SafeParcelable object holding a binder in field 2, an
 * IntentFilter array in field 3 and two strings in fields 4 and 5, and passes them to the
 * constructor in that order.
 */
package wearable.internal;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ListenerParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new WearableListenerParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IntentFilter[] intentFilters = null;
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    // Reads the raw IBinder, which is handed to WearableListenerParcel unwrapped.
                    iBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 3:
                    // Each array element is unparcelled with IntentFilter.CREATOR.
                    intentFilters = SafeParcelReader.createTypedArray(parcel, readHeader, IntentFilter.CREATOR);
                    break;
                case 4:
                    firstString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 5:
                    secondString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Any field that is not present stays null, so an empty object gives a parcel built from
        // four nulls. The check then throws unless reading ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new WearableListenerParcel(iBinder, intentFilters, firstString, secondString);
    }
}
