/*
 * Opening and closing times of a facility, kept as the text received and never parsed here. To
 * cross a Parcel, the object becomes one JSON string.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class FacilityOpsSchedule implements Parcelable {
    private String openTimeString;
    private String closeTimeString;

    public String getOpenTimeString() {
        return openTimeString;
    }

    public String getCloseTimeString() {
        return closeTimeString;
    }

    public static final Creator<FacilityOpsSchedule> CREATOR = new Creator<FacilityOpsSchedule>() {
        @Override
        public FacilityOpsSchedule createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote; a time that was null is absent
            // from the JSON and stays null.
            return new Gson().fromJson(in.readString(), FacilityOpsSchedule.class);
        }

        @Override
        public FacilityOpsSchedule[] newArray(int size) {
            return new FacilityOpsSchedule[size];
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
