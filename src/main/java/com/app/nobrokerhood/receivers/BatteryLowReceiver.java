/*
 * Passes battery broadcasts to the registered listeners: ACTION_BATTERY_LOW calls batteryLow, and
 * every other action received calls batteryOkay.
 */
package com.app.nobrokerhood.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the battery low and okay broadcasts and tells each listener.
 */
public class BatteryLowReceiver extends BroadcastReceiver {
    /**
     * Duplicates are kept, so a listener added twice is called twice, and each remove drops one
     * entry.
     */
    private final List<BatteryStateListener> listeners = new ArrayList<>();

    public void addListener(BatteryStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BatteryStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean low = Intent.ACTION_BATTERY_LOW.equals(intent.getAction());
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (BatteryStateListener listener : new ArrayList<>(listeners)) {
            if (low) {
                listener.batteryLow();
            } else {
                listener.batteryOkay();
            }
        }
    }

    public interface BatteryStateListener {
        void batteryLow();

        void batteryOkay();
    }
}
