/*
 * Plain settings holder for the calling screens, with no logic. Every field is read through a
 * getter, and seven of them can also be written. Colours are kept as raw strings, so parsing them
 * is left to whoever reads them.
 */
package com.taltefen.utils;

/**
 * Looks of the in-app calling screens.
 */
public class VoipConfiguration {
    /**
     * False until setShowBeta is called.
     */
    private boolean showBeta;
    /**
     * The string fields are null until set, so their getters can return null.
     */
    private String callingScreenBgColor;
    private String callingScreenHeadingText;
    private String callingScreenHeadingTextColor;
    private String callingScreenUserNameTextColor;
    private String callingScreenCallTimerTextColor;
    private String callingScreenFlatNameTextColor;
    /**
     * No setter, so it stays null unless filled reflectively.
     */
    private String audioButtonTextColor;
    /**
     * A long with no setter; 0 unless filled reflectively.
     */
    private long callingHomeScreenBlinkMillies;
    /**
     * No setter; false unless filled reflectively.
     */
    private boolean enableResidentToGuardCall;

    public boolean isShowBeta() {
        return showBeta;
    }

    public void setShowBeta(boolean showBeta) {
        this.showBeta = showBeta;
    }

    public String getCallingScreenBgColor() {
        return callingScreenBgColor;
    }

    /**
     * Stores the string as given, with no check of its format.
     */
    public void setCallingScreenBgColor(String callingScreenBgColor) {
        this.callingScreenBgColor = callingScreenBgColor;
    }

    public String getCallingScreenHeadingText() {
        return callingScreenHeadingText;
    }

    public void setCallingScreenHeadingText(String callingScreenHeadingText) {
        this.callingScreenHeadingText = callingScreenHeadingText;
    }

    public String getCallingScreenHeadingTextColor() {
        return callingScreenHeadingTextColor;
    }

    public void setCallingScreenHeadingTextColor(String callingScreenHeadingTextColor) {
        this.callingScreenHeadingTextColor = callingScreenHeadingTextColor;
    }

    public String getCallingScreenUserNameTextColor() {
        return callingScreenUserNameTextColor;
    }

    public void setCallingScreenUserNameTextColor(String callingScreenUserNameTextColor) {
        this.callingScreenUserNameTextColor = callingScreenUserNameTextColor;
    }

    public String getCallingScreenCallTimerTextColor() {
        return callingScreenCallTimerTextColor;
    }

    public void setCallingScreenCallTimerTextColor(String callingScreenCallTimerTextColor) {
        this.callingScreenCallTimerTextColor = callingScreenCallTimerTextColor;
    }

    public String getCallingScreenFlatNameTextColor() {
        return callingScreenFlatNameTextColor;
    }

    public void setCallingScreenFlatNameTextColor(String callingScreenFlatNameTextColor) {
        this.callingScreenFlatNameTextColor = callingScreenFlatNameTextColor;
    }

    public String getAudioButtonTextColor() {
        return audioButtonTextColor;
    }

    public long getCallingHomeScreenBlinkMillies() {
        return callingHomeScreenBlinkMillies;
    }

    public boolean isEnableResidentToGuardCall() {
        return enableResidentToGuardCall;
    }
}
