/*
 * A mutable bean holding a flat's id, name, occupancy, ownership and intercom strings, which can
 * also cross screens in a Parcel. writeToParcel and the Parcel constructor handle the seven
 * strings in one fixed order, and Android rebuilds instances through CREATOR. The no-argument
 * constructor gives an apartment with every field null.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A flat of a society.
 */
public class Apartment implements Parcelable {
    private String id;
    private String name;
    private String occupancyStatus;
    private String ownershipType;
    private String intercom;
    private String secondaryIntercom;
    private String ext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccupancyStatus() {
        return occupancyStatus;
    }

    public void setOccupancyStatus(String occupancyStatus) {
        this.occupancyStatus = occupancyStatus;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getSecondaryIntercom() {
        return secondaryIntercom;
    }

    public void setSecondaryIntercom(String secondaryIntercom) {
        this.secondaryIntercom = secondaryIntercom;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Apartment() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go in the same place in
     * both methods, or every later field reads the wrong value.
     */
    protected Apartment(Parcel in) {
        id = in.readString();
        name = in.readString();
        occupancyStatus = in.readString();
        ownershipType = in.readString();
        intercom = in.readString();
        secondaryIntercom = in.readString();
        ext = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named so.
     */
    public static final Creator<Apartment> CREATOR = new Creator<Apartment>() {
        @Override
        public Apartment createFromParcel(Parcel in) {
            return new Apartment(in);
        }

        @Override
        public Apartment[] newArray(int size) {
            return new Apartment[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(occupancyStatus);
        dest.writeString(ownershipType);
        dest.writeString(intercom);
        dest.writeString(secondaryIntercom);
        dest.writeString(ext);
    }
}
