/*
 * Holds an entity id, attribute id and string value as an immutable Parcelable, with equality,
 * hashing and a text form all built from those three fields. writeToParcel stores them as numbered
 * SafeParcel fields, and CREATOR rebuilds instances when reading.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class EntityUpdateParcelable extends AbstractSafeParcelable {
    /**
     * Android's Parcelable contract requires this public static field named CREATOR for reading
     * instances back.
     */
    public static final Parcelable.Creator<EntityUpdateParcelable> CREATOR = new EntityUpdateParcelableCreator();
    private final byte entityId;
    private final byte attributeId;
    private final String value;

    public EntityUpdateParcelable(byte entityId, byte attributeId, String value) {
        this.entityId = entityId;
        this.attributeId = attributeId;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && EntityUpdateParcelable.class == other.getClass()) {
            EntityUpdateParcelable that = (EntityUpdateParcelable)other;
            if(this.entityId != that.entityId) {
                return false;
            } else if(this.attributeId != that.attributeId) {
                return false;
            } else {
                return this.value.equals(that.value);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        byte entity = this.entityId;
        byte attribute = this.attributeId;
        int valueHash = this.value.hashCode();
        // Example: entityId 1 and attributeId 2 give ((1 + 31) * 31 + 2) * 31 = 30814, plus
        // valueHash.
        return ((entity + 31) * 31 + attribute) * 31 + valueHash;
    }

    @Override
    public final String toString() {
        byte entity = this.entityId;
        byte attribute = this.attributeId;
        String text = this.value;
        // Sized for the fixed labels plus the value; String.valueOf makes a null value count as
        // "null".
        StringBuilder builder = new StringBuilder(60 + String.valueOf(text).length());
        builder.append("AmsEntityUpdateParcelable{");
        builder.append(", mEntityId=");
        builder.append(entity);
        builder.append(", mAttributeId=");
        builder.append(attribute);
        builder.append(", mValue=\'");
        builder.append(text);
        builder.append("\'");
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader after the last field is
        // written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByte(parcel, 2, this.entityId);
        SafeParcelWriter.writeByte(parcel, 3, this.attributeId);
        // Readers must use the same field ids 2, 3 and 4; false means a null value writes no field
        // at all.
        SafeParcelWriter.writeString(parcel, 4, this.value, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
