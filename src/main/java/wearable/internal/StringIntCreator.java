/*
 * Rebuilds a StringIntParcel from a SafeParcelable object, taking errorCode from field 2 and
 * message from field 3, the ids that StringIntParcel.writeToParcel uses.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringIntCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new StringIntParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int errorCode = 0;
        String message = null;
        // Reads up to the end offset from the header check and skips unknown ids; a repeated id
        // keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    errorCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // If either field is missing, the result keeps errorCode 0 or a null message.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringIntParcel(errorCode, message);
    }
}
