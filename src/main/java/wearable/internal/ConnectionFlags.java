/*
 * Holds a version number and four boolean flags and writes them as a safe parcel, with
 * ConnectionFlagsCreator reading them back. Field ids 1 through 5 form the layout both sides
 * share, so a change here must be mirrored in the creator.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ConnectionFlags extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionFlags> CREATOR = new ConnectionFlagsCreator();
    public final int version;
    public final boolean allowWifi;
    public final boolean allowCellular;
    public final boolean allowRoaming;
    public final boolean allowBackground;

    public ConnectionFlags(int version, boolean allowWifi, boolean allowCellular, boolean allowRoaming, boolean allowBackground) {
        this.version = version;
        this.allowWifi = allowWifi;
        this.allowCellular = allowCellular;
        this.allowRoaming = allowRoaming;
        this.allowBackground = allowBackground;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The start offset returned here must be passed to finishObjectHeader so the object's
        // total length can be filled in after the fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeBoolean(parcel, 2, this.allowWifi);
        SafeParcelWriter.writeBoolean(parcel, 3, this.allowCellular);
        SafeParcelWriter.writeBoolean(parcel, 4, this.allowRoaming);
        SafeParcelWriter.writeBoolean(parcel, 5, this.allowBackground);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
