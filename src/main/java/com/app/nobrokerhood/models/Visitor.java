/*
 * Models one visit across the visitor screens and parcels itself as JSON: writeToParcel turns the
 * whole object into one Gson string, and CREATOR parses that string back into a new Visitor.
 * toString returns the same JSON. Nested records such as the person, profile, attributes,
 * apartment, society and gate passes are whole objects, so all of them travel inside that single
 * string. There are no setters; within this class fields are set only when Gson builds an object
 * from JSON.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * One visit: who came (or is expected), for which flat, who let them in, when, and what the gate
 * recorded. It travels between screens as its JSON text.
 */
public class Visitor implements Parcelable {
    private String id;
    private String visitorName;
    private String visitorType;
    private String visitorSubType;
    private String company;
    private String phone;
    private String profilePic;
    private String passCode;
    private String approvalType;
    private String vehicleNo;
    private String vehicleType;
    private String accompanyingGuests;
    private String messageOnUi;
    private String visitorTemperature;
    private String visitorHealthValue;
    /**
     * visitorWearMask and collected are Boolean wrappers that stay null when the JSON has no
     * value, unlike the primitive flags below, which default to false.
     */
    private Boolean visitorWearMask;
    private Boolean collected;
    private boolean collectAtGate;
    private boolean pickup;
    private boolean askFeedback;
    /**
     * These times are longs that stay 0 when the JSON has no value, so a missing time cannot be
     * told apart from an explicit 0.
     */
    private long inTime;
    private long outTime;
    private long createdOn;
    private long lastUpdatedOn;
    private long expectedInTime;
    private long expectedOutTime;
    private Person visitor;
    private Person approvedBy;
    private VisitorProfile visitorProfile;
    private VisitAttributes visitorAttributes;
    private Apartment visitingApartment;
    private Society society;
    /**
     * A visit may carry several gate passes; the list is null when the JSON has none.
     */
    private List<GatePass> gatePass;

    public Visitor() {
    }

    public String getId() {
        return id;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorType() {
        return visitorType;
    }

    public String getVisitorSubType() {
        return visitorSubType;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getApprovalType() {
        return approvalType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getAccompanyingGuests() {
        return accompanyingGuests;
    }

    public String getMessageOnUi() {
        return messageOnUi;
    }

    public String getVisitorTemperature() {
        return visitorTemperature;
    }

    public String getVisitorHealthValue() {
        return visitorHealthValue;
    }

    public Boolean getVisitorWearMask() {
        return visitorWearMask;
    }

    public Boolean getCollected() {
        return collected;
    }

    public boolean isCollectAtGate() {
        return collectAtGate;
    }

    public boolean isPickup() {
        return pickup;
    }

    public boolean isAskFeedback() {
        return askFeedback;
    }

    public long getInTime() {
        return inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public long getExpectedInTime() {
        return expectedInTime;
    }

    public long getExpectedOutTime() {
        return expectedOutTime;
    }

    public Person getVisitor() {
        return visitor;
    }

    public Person getApprovedBy() {
        return approvedBy;
    }

    public VisitorProfile getVisitorProfile() {
        return visitorProfile;
    }

    public VisitAttributes getVisitorAttributes() {
        return visitorAttributes;
    }

    public Apartment getVisitingApartment() {
        return visitingApartment;
    }

    public Society getSociety() {
        return society;
    }

    public List<GatePass> getGatePass() {
        return gatePass;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so absent values do not appear in this text.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field needs no change here, because Gson picks up every non-transient field by
        // reflection; flags is not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Visitor> CREATOR = new Creator<Visitor>() {
        @Override
        public Visitor createFromParcel(Parcel in) {
            // Parses the string writeToParcel wrote into a new Visitor, so the receiver gets a
            // copy, and changes to it do not reach the sender's object.
            return new Gson().fromJson(in.readString(), Visitor.class);
        }

        @Override
        public Visitor[] newArray(int size) {
            return new Visitor[size];
        }
    };
}
