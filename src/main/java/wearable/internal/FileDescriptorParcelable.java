/*
 * Carries a request id and a ParcelFileDescriptor across a parcel, written as fields 2 and 3 and
 * read back by FileDescriptorParcelableCreator.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FileDescriptorParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FileDescriptorParcelable> CREATOR = new FileDescriptorParcelableCreator();
    public final int requestId;
    public final ParcelFileDescriptor descriptor;

    public FileDescriptorParcelable(int requestId, ParcelFileDescriptor descriptor) {
        this.requestId = requestId;
        this.descriptor = descriptor;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.requestId);
        // also sets Parcelable.PARCELABLE_WRITE_RETURN_VALUE for the descriptor
        SafeParcelWriter.writeParcelable(parcel, 3, this.descriptor, i | 1, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
