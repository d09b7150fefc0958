/*
 * Mutable holder for a help type's display name, icon name and hide flag. Each field is read and
 * written through a matching getter and setter.
 */
package com.app.nobrokerhood.models;

/**
 * A daily help type offered when adding a help.
 */
public class MyDailyHelpInviteModel {
    private String display_name;
    private String iconName;
    /**
     * Starts false, so the type counts as not hidden unless setHide(true) is called.
     */
    private boolean hide;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

}
