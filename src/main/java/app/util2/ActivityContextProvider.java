/*
 * Holds the activity through a weak reference, so getActivity returns it while it lives and null
 * once the collector has freed it; callers must check for null.
 */
package app.util2;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Gives a presenter the screen it works for without keeping that screen alive.
 */
public class ActivityContextProvider {
    private final WeakReference<Activity> activity;

    public ActivityContextProvider(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The activity, or null once it is gone. */
    public Activity getActivity() {
        return activity.get();
    }
}
