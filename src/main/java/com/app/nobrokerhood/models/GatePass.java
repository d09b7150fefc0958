/*
 * Holds a pass's id, description, expiry and issuer. To cross a Parcel, the whole object, the
 * issuing Person included, becomes one JSON string that CREATOR parses back. Person therefore
 * needs no Parcel code of its own.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A gate pass a resident issued to a visitor or a helper, letting them leave with the items it
 * names.
 */
public class GatePass implements Parcelable {
    private String id;
    private String description;
    /**
     * Kept as a long that stays 0 when the JSON has no value.
     */
    private long validTill;
    private Person issuedBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getValidTill() {
        return validTill;
    }

    public void setValidTill(long validTill) {
        this.validTill = validTill;
    }

    /**
     * There is no setter, so the issuer is set only when the pass is parsed from JSON.
     */
    public Person getIssuedBy() {
        return issuedBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GatePass> CREATOR = new Creator<GatePass>() {
        @Override
        public GatePass createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), GatePass.class);
        }

        @Override
        public GatePass[] newArray(int size) {
            return new GatePass[size];
        }
    };
}
