/*
 * Holds a watch-face flag and a list of category strings, compares them by value, and writes them
 * as a SafeParcelable object that StringListCreator reads back into a new instance. Field 1
 * carries the flag and field 2 the list, and writer and reader must keep those ids in step.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AppWearDetails extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppWearDetails> CREATOR = new StringListCreator();
    public final boolean isWatchface;
    public final List watchfaceCategories;

    public AppWearDetails(boolean isWatchface, List watchfaceCategories) {
        this.isWatchface = isWatchface;
        this.watchfaceCategories = watchfaceCategories;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && AppWearDetails.class == obj.getClass()) {
            AppWearDetails appWearDetails = (AppWearDetails) obj;
            // The lists match when both are the same reference, including both null, or when the
            // first is non-null and equals the second; a null list against a non-null one is
            // unequal.
            return this.isWatchface == appWearDetails.isWatchface && (this.watchfaceCategories == appWearDetails.watchfaceCategories || (this.watchfaceCategories != null && this.watchfaceCategories.equals(appWearDetails.watchfaceCategories)));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two values that equals compares, so equal instances get equal hashes; a
        // null list counts as 0 inside the array.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.isWatchface), this.watchfaceCategories});
    }

    @Override
    public final String toString() {
        return "AppWearDetailsParcelable{isWatchface=" + this.isWatchface + ", watchfaceCategories=" + this.watchfaceCategories + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.isWatchface);
        // With writeNull false, a null list is left out of the parcel, and the reader then keeps
        // its null default.
        SafeParcelWriter.writeStringList(parcel, 2, this.watchfaceCategories, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
