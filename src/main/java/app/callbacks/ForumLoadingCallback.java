/*
 * Single-method callback whose default setScrollLocked passes its flag unchanged to
 * onLoadingChanged.
 */
package app.callbacks;

/**
 * Tells the forum's host whether the forum lets go of the swipe; the adapter calls it as
 * setScrollLocked, the fragment as onLoadingChanged, with the same flag.
 */
public interface ForumLoadingCallback {
    void onLoadingChanged(boolean enable);

    default void setScrollLocked(boolean locked) {
        onLoadingChanged(locked);
    }
}
