/*
 * Holds a single static flag, written through setRingtoneActive and shared across the whole
 * process.
 */
package com.app.nobrokerhood.audio;

/**
 * Whether the call ringtone is sounding, kept for the watch on the system sound settings.
 */
public class SettingsContentObserver {
    private static boolean ringtoneActive;

    public static void setRingtoneActive(boolean active) {
        ringtoneActive = active;
    }
}
