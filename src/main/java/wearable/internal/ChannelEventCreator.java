package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds ChannelEventParcel. Field ids 2 to 4 match its writeToParcel.
 */
public final class ChannelEventCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ChannelEventParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String channelPath = null;
        // Both strings start null and stay null if their field is absent. The timestamp then stays
        // 0.
        String token = channelPath;
        long timestamp = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    channelPath = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    token = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    timestamp = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ChannelEventParcel(channelPath, token, timestamp);
    }
}
