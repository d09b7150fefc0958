/*
 * Carries the two failure strings across a Parcel so that a screen can receive them. Nothing here
 * sets the fields except the Parcel constructor. That constructor and writeToParcel must keep the
 * same order, title then message, or the two texts swap.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a meter recharge failed: a title and a message to show.
 */
public class ErrorDetailsMeterRechargeFailed implements Parcelable {

    private String title;
    private String message;

    protected ErrorDetailsMeterRechargeFailed(Parcel in) {
        title = in.readString();
        message = in.readString();
    }

    public static final Creator<ErrorDetailsMeterRechargeFailed> CREATOR = new Creator<ErrorDetailsMeterRechargeFailed>() {
        @Override
        public ErrorDetailsMeterRechargeFailed createFromParcel(Parcel in) {
            return new ErrorDetailsMeterRechargeFailed(in);
        }

        @Override
        public ErrorDetailsMeterRechargeFailed[] newArray(int size) {
            return new ErrorDetailsMeterRechargeFailed[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
    }

    /**
     * Zero, because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
