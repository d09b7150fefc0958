/*
 * Holds one courier delivery record and moves it across Android Parcel boundaries. The no-argument
 * constructor leaves every field at its default, and the full constructor fills all twenty
 * properties in turn. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so both must change together.
 * Booleans are written as ints. The item list is written as a presence flag, then a count, then
 * each Item's own parcel data.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

class CourierData() : Parcelable{
    var companyName: String? = null

    var collectedAt: String? = null
    var status: String? = null
    var collectedBy: String? = null
    var receivedBy: String? = null
    var preApprovedBy: String? = null
    /**
     * collectedOn and residentCollectedOn default to 0 and are parceled as longs, right after
     * preApprovedBy.
     */
    var collectedOn: Long = 0
    var residentCollectedOn: Long = 0
    var otp: String? = null
    var societyId: String? = null
    var flatNumber: String? = null
    var courierId: String? = null
    var imageUrl: String? = null
    /**
     * preApproved and isPreapproved are two distinct properties, and each takes its own int slot
     * in the parcel.
     */
    var preApproved: Boolean = false
    var approvedBy: String? = null
    var isPreapproved: Boolean = false
    var approvedBySecurity: Boolean = false
    var apartmentId: String? = null
    var serviceType: String? = null
    /**
     * Null and empty are kept apart: null parcels as a single 0 flag, while an empty list parcels
     * as flag 1 followed by count 0.
     */
    var items: List<Item>? = null

    /**
     * Calls the no-argument constructor first and then overwrites every property, taking the
     * arguments in the same order that createFromParcel reads the fields.
     */
    constructor(
        companyName: String?,
        collectedAt: String?,
        status: String?,
        collectedBy: String?,
        receivedBy: String?,
        preApprovedBy: String?,
        collectedOn: Long,
        residentCollectedOn: Long,
        otp: String?,
        societyId: String?,
        flatNumber: String?,
        courierId: String?,
        imageUrl: String?,
        preApproved: Boolean,
        approvedBy: String?,
        isPreapproved: Boolean,
        approvedBySecurity: Boolean,
        apartmentId: String?,
        serviceType: String?,
        items: List<Item>?
    ) : this() {
        this.companyName = companyName
        this.collectedAt = collectedAt
        this.status = status
        this.collectedBy = collectedBy
        this.receivedBy = receivedBy
        this.preApprovedBy = preApprovedBy
        this.collectedOn = collectedOn
        this.residentCollectedOn = residentCollectedOn
        this.otp = otp
        this.societyId = societyId
        this.flatNumber = flatNumber
        this.courierId = courierId
        this.imageUrl = imageUrl
        this.preApproved = preApproved
        this.approvedBy = approvedBy
        this.isPreapproved = isPreapproved
        this.approvedBySecurity = approvedBySecurity
        this.apartmentId = apartmentId
        this.serviceType = serviceType
        this.items = items
    }

    /**
     * The write order here is the contract that createFromParcel reads by; adding, removing or
     * reordering a field on one side only shifts every later read on the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(companyName)
        dest?.writeString(collectedAt)
        dest?.writeString(status)
        dest?.writeString(collectedBy)
        dest?.writeString(receivedBy)
        dest?.writeString(preApprovedBy)
        dest?.writeLong(collectedOn)
        dest?.writeLong(residentCollectedOn)
        dest?.writeString(otp)
        dest?.writeString(societyId)
        dest?.writeString(flatNumber)
        dest?.writeString(courierId)
        dest?.writeString(imageUrl)
        // Writes each Boolean as 1 or 0, and the reader treats any nonzero int as true.
        dest?.writeInt(if (preApproved) 1 else 0)
        dest?.writeString(approvedBy)
        dest?.writeInt(if (isPreapproved) 1 else 0)
        dest?.writeInt(if (approvedBySecurity) 1 else 0)
        dest?.writeString(apartmentId)
        dest?.writeString(serviceType)
        // A presence flag of 0 means there is no list, so the reader returns null and reads
        // nothing further for items.
        if (items == null){
            dest?.writeInt(0)
        }
        else {
            dest?.writeInt(1)
            // The count goes before the items so the reader knows how many Item records to
            // consume; for example, two items write 1, then 2, then each item's data.
            items?.size?.let { dest?.writeInt(it) }
            items?.forEach {
                // Each Item writes its own fields inline into the same parcel, passing the same
                // flags.
                it.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field that every Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<CourierData> {
        override fun createFromParcel(parcel: Parcel): CourierData {
            val companyName = parcel.readString()
            val collectedAt = parcel.readString()
            val status = parcel.readString()
            val collectedBy = parcel.readString()
            val receivedBy = parcel.readString()
            val preApprovedBy = parcel.readString()
            val collectedOn = parcel.readLong()
            val residentCollectedOn = parcel.readLong()
            val otp = parcel.readString()
            val societyId = parcel.readString()
            val flatNumber = parcel.readString()
            val courierId = parcel.readString()
            val imageUrl = parcel.readString()
            // Restores the first boolean int as preApproved, mirroring writeToParcel; any nonzero
            // value gives true.
            val preApproved = parcel.readInt() != 0
            val approvedBy = parcel.readString()
            val isPreapproved = parcel.readInt() != 0
            val approvedBySecurity = parcel.readInt() != 0
            val apartmentId = parcel.readString()
            val serviceType = parcel.readString()
            // A 0 flag yields null; any other value means a count follows, then that many Item
            // records.
            val items = if (parcel.readInt() == 0)
                null
            else {
                // Items are written as a count followed by each item's own parcel data
                val size = parcel.readInt()
                // Presizes the list to the count that was read; a count of 0 gives an empty,
                // non-null list.
                val dt = ArrayList<Item>(size)
                for (index in 0 until size) {
                    dt.add(Item.CREATOR.createFromParcel(parcel))
                }
                dt
            }
            // Passes the arguments to the full constructor in its declared order, which matches
            // the read order above.
            return CourierData(companyName, collectedAt, status, collectedBy, receivedBy, preApprovedBy,
                    collectedOn, residentCollectedOn, otp, societyId, flatNumber, courierId, imageUrl,
                    preApproved, approvedBy, isPreapproved, approvedBySecurity, apartmentId, serviceType, items)
        }

        /**
         * Creates an all-null array of the requested size for Android to fill.
         */
        override fun newArray(size: Int): Array<CourierData?> {
            return arrayOfNulls(size)
        }
    }
}
