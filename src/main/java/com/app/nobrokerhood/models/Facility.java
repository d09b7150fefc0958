/*
 * Describes one bookable society amenity and its booking rules as the server sends them:
 * capacities, limits, payment and who may book. Every field has only a getter, so values arrive
 * through Gson. To cross a Parcel, the whole object, nested area and additional config included,
 * is turned into one JSON string and parsed back. A field added here therefore travels without any
 * Parcel code.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area;
import com.google.gson.Gson;

public class Facility implements Parcelable {
    private String id;
    private String name;
    private String photo;
    private String societyId;
    private String info;
    private String rules;
    private Area area;
    private boolean additionalUsersAllowed;
    /**
     * The applicable GST is held as text, so it must be parsed before use.
     */
    private String applicableGst;
    /**
     * The primitive limits and counts stay 0, and the flags stay false, when the JSON leaves them
     * out. A missing value therefore cannot be told apart from a real zero or false.
     */
    private int consecutiveDaysBookingLimit;
    private FacilityAdditionalConfig facilityAdditionalConfig;
    private int futureBookingLimit;
    private String futureBookingLimitType;
    private int maxCapacity;
    private int maxNumberOfAdditionalUsers;
    private int multiDayAmenityCapacity;
    private int noOfBookingAllowed;
    private boolean allowOnlyFamilyMembers;
    private boolean instantPayment;
    private boolean multiDayAmenity;
    private boolean singleBookingAmenity;
    private boolean bookable;
    private boolean subscriptionEnabled;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSocietyId() {
        return societyId;
    }

    public String getInfo() {
        return info;
    }

    public String getRules() {
        return rules;
    }

    public Area getArea() {
        return area;
    }

    public boolean getAdditionalUsersAllowed() {
        return additionalUsersAllowed;
    }

    public String getApplicableGst() {
        return applicableGst;
    }

    public int getConsecutiveDaysBookingLimit() {
        return consecutiveDaysBookingLimit;
    }

    public FacilityAdditionalConfig getFacilityAdditionalConfig() {
        return facilityAdditionalConfig;
    }

    public int getFutureBookingLimit() {
        return futureBookingLimit;
    }

    /**
     * Kept as text beside the number in futureBookingLimit; this class interprets neither of them.
     */
    public String getFutureBookingLimitType() {
        return futureBookingLimitType;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public int getMaxNumberOfAdditionalUsers() {
        return maxNumberOfAdditionalUsers;
    }

    public int getMultiDayAmenityCapacity() {
        return multiDayAmenityCapacity;
    }

    public int getNoOfBookingAllowed() {
        return noOfBookingAllowed;
    }

    public boolean isAllowOnlyFamilyMembers() {
        return allowOnlyFamilyMembers;
    }

    public boolean isInstantPayment() {
        return instantPayment;
    }

    public boolean isMultiDayAmenity() {
        return multiDayAmenity;
    }

    public boolean isSingleBookingAmenity() {
        return singleBookingAmenity;
    }

    public boolean isBookable() {
        return bookable;
    }

    public boolean isSubscriptionEnabled() {
        return subscriptionEnabled;
    }

    public static final Creator<Facility> CREATOR = new Creator<Facility>() {
        @Override
        public Facility createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote. A fresh Gson with default
            // settings is built on each side, so both agree on field names. Fields that were null
            // were left out of the JSON and come back null.
            return new Gson().fromJson(in.readString(), Facility.class);
        }

        @Override
        public Facility[] newArray(int size) {
            return new Facility[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as its JSON, the form the server sends it in. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
