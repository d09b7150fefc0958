/*
 * Carries one delivery item between Android components. The Parcel constructor and writeToParcel
 * handle the same five fields in the same order, and CREATOR rebuilds instances from a Parcel. The
 * fields are exposed only through getters, and the Parcel constructor is the one place here that
 * assigns them.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One parcel of a courier delivery: its photo, its status, and who handed it over and received it,
 * when.
 */
public class Item implements Parcelable {
    private String imageUrl;
    private String status;
    private String receivedFrom;
    private String receivedBy;
    /**
     * Kept as a long and moved with writeLong and readLong. It reads 0 when never assigned.
     */
    private long receivedOn;

    public Item() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping two reads would put
     * one field's value into another, for example the status string into imageUrl.
     */
    protected Item(Parcel in) {
        imageUrl = in.readString();
        status = in.readString();
        receivedFrom = in.readString();
        receivedBy = in.readString();
        receivedOn = in.readLong();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getReceivedFrom() {
        return receivedFrom;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public long getReceivedOn() {
        return receivedOn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(status);
        dest.writeString(receivedFrom);
        dest.writeString(receivedBy);
        dest.writeLong(receivedOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
