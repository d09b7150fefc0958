/*
 * Holds one amenity subscription record and lets Android pass it between components by flattening
 * it into a Parcel. writeToParcel writes the fields in declaration order, and the CREATOR
 * companion reads them back in that same order to rebuild the object, so adding or moving a field
 * means changing both sides together. Nullable numbers, the boolean and the Party are each
 * preceded by an int flag: 0 for null, 1 for present.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcel
import android.os.Parcelable
import com.app.nobrokerhood.models.Apartment
import com.app.nobrokerhood.models.Invoice

data class MySubscription(
    val amenitySubscriptionId: String?,
    val amenityUnitId: String?,
    val amount: Double?,
    val apartment: Apartment?,
    val billId: String?,
    val createdOn: Long?,
    val endDate: Long?,
    val facilityId: String?,
    val fromTime: String?,
    val id: String?,
    val party: Party?,
    val societyId: String?,
    val startDate: Long?,
    val status: Boolean?,
    val subscriptionStatus: String?,
    val paymentStatus: String?,
    val payWithinWarning: String?,
    val toTime: String?,
    val totalUserCount: Int?,
    val rejectNote: String?,
    val invoice: Invoice?,
    val fromTimeString: String?,
    val toTimeString: String?,
    val subscriptionMembersLabel: String?
):Parcelable {
    /**
     * Returns 0 because no field is written as a file descriptor.
     */
    override fun describeContents(): Int {
       return 0
    }

    /**
     * Each nullable primitive gets a presence flag because Parcel has no null marker for doubles,
     * longs or ints; without the flag the reader could not tell a missing value from a written
     * one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amenitySubscriptionId)
        parcel.writeString(amenityUnitId)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        // writeParcelable records the object's class name itself, so a null apartment needs no
        // separate flag; the reader resolves the class with MySubscription's class loader.
        parcel.writeParcelable(apartment, flags)
        parcel.writeString(billId)
        if (createdOn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        }
        if (endDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endDate)
        }
        parcel.writeString(facilityId)
        parcel.writeString(fromTime)
        parcel.writeString(id)
        // Party is written inline without its class name, so the reader must call Party.CREATOR
        // directly after checking the flag.
        if (party == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            party.writeToParcel(parcel, flags)
        }
        parcel.writeString(societyId)
        if (startDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startDate)
        }
        // For example, false writes 1 then 0 and reads back as false, while null writes only 0 and
        // reads back as null.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
        parcel.writeString(subscriptionStatus)
        parcel.writeString(paymentStatus)
        parcel.writeString(payWithinWarning)
        parcel.writeString(toTime)
        if (totalUserCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalUserCount)
        }
        parcel.writeString(rejectNote)
        parcel.writeParcelable(invoice, flags)
        parcel.writeString(fromTimeString)
        parcel.writeString(toTimeString)
        parcel.writeString(subscriptionMembersLabel)
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild MySubscription instances, so
     * it must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<MySubscription> {
        override fun createFromParcel(parcel: Parcel): MySubscription {
            return MySubscription(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readParcelable(MySubscription::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Party.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readParcelable(MySubscription::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<MySubscription?> {
            return arrayOfNulls(size)
        }
    }


}
