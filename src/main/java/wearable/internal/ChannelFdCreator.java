/*
 * Rebuilds a ChannelFdData from a SafeParcelable object, taking an int from field 2 and a
 * ParcelFileDescriptor from field 3.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ChannelFdCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ChannelFdData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader checks the object header and returns the offset where the object
        // ends; the loop below reads up to that offset.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    code = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    // The descriptor is unparcelled through ParcelFileDescriptor.CREATOR. If field
                    // 3 is absent it stays null, and ChannelFdData is built with a null
                    // descriptor.
                    parcelFileDescriptor = SafeParcelReader.createParcelable(parcel, readHeader, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ChannelFdData(code, parcelFileDescriptor);
    }
}
