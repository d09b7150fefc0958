/*
 * Rebuilds a ChannelEventParcel from a SafeParcelable object, reading two strings from fields 2
 * and 3 and a long from field 4, the ids that ChannelEventParcel.writeToParcel uses.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ChannelEventCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ChannelEventParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String channelPath = null;
        // token also starts as null, because channelPath is still null when it is copied.
        String token = channelPath;
        long timestamp = 0;
        // Missing fields stay null or 0, so an empty object yields two null strings and timestamp
        // 0; unrecognised ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    channelPath = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ChannelEventParcel(channelPath, token, timestamp);
    }
}
