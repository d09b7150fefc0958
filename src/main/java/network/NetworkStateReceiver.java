/*
 * Broadcast receiver that, on every broadcast it gets and whatever the intent's action, checks
 * connectivity once through NetworkUtil. It then calls networkAvailable or networkUnavailable on
 * each registered listener. Listeners are added and removed by hand and called in registration
 * order. A listener added twice is called twice, and a listener removed once still has one entry
 * left.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives connectivity changes and tells each listener whether a network is now connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final List<DialogListener> listeners = new ArrayList<>();

    public void addListener(DialogListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DialogListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtil.isNetworkAvailable(context);
        // Iterates over a copy so that a listener can add or remove listeners from inside its own
        // callback without a ConcurrentModificationException.
        for (DialogListener listener : new ArrayList<>(listeners)) {
            if (available) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public interface DialogListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
