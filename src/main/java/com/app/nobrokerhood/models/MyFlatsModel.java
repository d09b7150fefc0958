/*
 * Pairs a flat name with a status string and can be passed between Android components as a Parcel.
 * The two strings are written and read in the same order.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyFlatsModel implements Parcelable {
    private String flatName;
    private String flatStatus;

    public MyFlatsModel(String flatName, String flatStatus) {
        this.flatName = flatName;
        this.flatStatus = flatStatus;
    }

    /**
     * Reads flatName before flatStatus, matching writeToParcel; swapping the order on either side
     * would swap the two values on arrival.
     */
    protected MyFlatsModel(Parcel in) {
        flatName = in.readString();
        flatStatus = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<MyFlatsModel> CREATOR = new Creator<MyFlatsModel>() {
        @Override
        public MyFlatsModel createFromParcel(Parcel in) {
            return new MyFlatsModel(in);
        }

        @Override
        public MyFlatsModel[] newArray(int size) {
            return new MyFlatsModel[size];
        }
    };

    public String getFlatName() {
        return flatName;
    }

    public void setFlatName(String flatName) {
        this.flatName = flatName;
    }

    public String getFlatStatus() {
        return flatStatus;
    }

    public void setFlatStatus(String flatStatus) {
        this.flatStatus = flatStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional, so this order is the contract the Parcel constructor
        // relies on.
        dest.writeString(flatName);
        dest.writeString(flatStatus);
    }
}
