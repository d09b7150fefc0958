/*
 * Describes a bookable time slot: raw and text start and end times, price, availability with an
 * unavailability text, and a checked flag, the only field with a setter. The whole slot crosses a
 * Parcel as a single Gson JSON string, so a field added to the class is carried without touching
 * the parcel code.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class TimeSlot implements Parcelable {
    private String startTime;
    private String endTime;
    private String startTimeStr;
    private String endTimeStr;
    private String price;
    private String unavailabilityText;
    private boolean availability;
    private boolean checked;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getPrice() {
        return price;
    }

    public String getUnavailabilityText() {
        return unavailabilityText;
    }

    public boolean isAvailability() {
        return availability;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the same value as isChecked; the two getters sit side by side.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            // Rebuilds the slot by parsing the JSON that writeToParcel wrote; Gson returns null
            // for a null string, so a null may come back instead of a TimeSlot.
            return new Gson().fromJson(in.readString(), TimeSlot.class);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as its JSON, the form the server sends it in. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields, so CREATOR is not written; only the eight instance fields go
        // into the JSON.
        dest.writeString(new Gson().toJson(this));
    }
}
