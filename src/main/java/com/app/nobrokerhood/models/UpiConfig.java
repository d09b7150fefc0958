/*
 * Carries the UPI payment settings between Android components as a Parcelable. writeToParcel
 * writes the merchant code, the merchant name, the filter flag as one byte and the app list, and
 * the Parcel constructor reads them back in that same order.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * How UPI payments are made: the merchant code and name sent to the UPI app, and whether the user
 * picks the app from a list that leaves out filteredApps.
 */
public class UpiConfig implements Parcelable {

    private String mcCode;
    private String mcName;
    private boolean appsFilterEnabled;
    private List<String> filteredApps;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means putting it
     * at the same place in both, or every later value is read from the wrong position.
     */
    protected UpiConfig(Parcel in) {
        mcCode = in.readString();
        mcName = in.readString();
        // Written as 1 for true and 0 for false; any non-zero byte reads as true.
        appsFilterEnabled = in.readByte() != 0;
        // A null list written by writeStringList comes back as null here, not as an empty list.
        filteredApps = in.createStringArrayList();
    }

    public static final Creator<UpiConfig> CREATOR = new Creator<UpiConfig>() {
        @Override
        public UpiConfig createFromParcel(Parcel in) {
            return new UpiConfig(in);
        }

        @Override
        public UpiConfig[] newArray(int size) {
            return new UpiConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mcCode);
        dest.writeString(mcName);
        dest.writeByte((byte) (appsFilterEnabled ? 1 : 0));
        dest.writeStringList(filteredApps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMcCode() {
        return mcCode;
    }

    public String getMcName() {
        return mcName;
    }

    public boolean isAppsFilterEnabled() {
        return appsFilterEnabled;
    }

    public List<String> getFilteredApps() {
        return filteredApps;
    }
}
