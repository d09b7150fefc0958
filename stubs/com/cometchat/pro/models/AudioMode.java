// Stands in for the CometChat SDK's audio output mode of a call (SPEAKER, EARPIECE, ...) and whether it is in use.
package com.cometchat.pro.models;

public class AudioMode {
    private final String mode;
    private final boolean selected;

    public AudioMode(String mode, boolean selected) {
        this.mode = mode;
        this.selected = selected;
    }

    public String getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return mode + (selected ? " (selected)" : "");
    }
}
