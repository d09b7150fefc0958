/*
 * Mutable parcelable holder for an id, a display name and an icon name. Setters fill it,
 * writeToParcel flattens the three strings in order, and CREATOR rebuilds it through the protected
 * Parcel constructor. This lets instances travel in an Intent or Bundle.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cab or delivery company the gate knows, with its logo file name.
 */
public class NotifyGateRemoteConfig implements Parcelable {
    private String id;
    private String displayName;
    private String iconName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }


    /**
     * Declared alongside the Parcel constructor so an instance can be created empty and then
     * filled through the setters.
     */
    public NotifyGateRemoteConfig() {
    }

    /**
     * Must read id, displayName and iconName in the same order writeToParcel writes them. A null
     * string that was written is read back as null.
     */
    protected NotifyGateRemoteConfig(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        iconName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(iconName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyGateRemoteConfig> CREATOR = new Creator<NotifyGateRemoteConfig>() {
        @Override
        public NotifyGateRemoteConfig createFromParcel(Parcel in) {
            return new NotifyGateRemoteConfig(in);
        }

        @Override
        public NotifyGateRemoteConfig[] newArray(int size) {
            return new NotifyGateRemoteConfig[size];
        }
    };
}
