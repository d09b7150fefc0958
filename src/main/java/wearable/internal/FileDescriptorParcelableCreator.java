/*
 * Reads a FileDescriptorParcelable back from a safe parcel: field 2 gives the request id and field
 * 3 the descriptor, built through ParcelFileDescriptor.CREATOR.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FileDescriptorParcelableCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A missing field leaves the id at 0 and the descriptor null, e.g. a parcel written with a
        // null descriptor comes back with only its id.
        int i = 0;
        ParcelFileDescriptor descriptor = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                descriptor = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FileDescriptorParcelable(i, descriptor);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FileDescriptorParcelable[i];
    }
}
