package com.app.nobrokerhood.models;

/**
 * A cab or delivery company the gate knows, with its logo file name.
 */
public class NotifyGateRemoteConfig {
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

}
