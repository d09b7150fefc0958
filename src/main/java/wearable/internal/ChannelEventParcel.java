/*
 * Carries two strings and a long between processes as a SafeParcelable object, writing them under
 * field ids 2, 3 and 4, which ChannelEventCreator reads back in the same roles.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ChannelEventParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelEventParcel> CREATOR = new ChannelEventCreator();
    public final String channelPath;
    public final String token;
    public final long timestamp;

    public ChannelEventParcel(String channelPath, String token, long timestamp) {
        this.channelPath = channelPath;
        this.token = token;
        this.timestamp = timestamp;
    }

    /**
     * finishObjectHeader completes the header with the object's length, so every field write must
     * sit between the two calls. Null strings are left out because writeNull is false.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.channelPath, false);
        SafeParcelWriter.writeString(parcel, 3, this.token, false);
        SafeParcelWriter.writeLong(parcel, 4, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
