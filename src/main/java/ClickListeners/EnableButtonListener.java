/*
 * A single no-argument call; anything the check needs must already live in the implementing
 * screen.
 */
package ClickListeners;

/**
 * A visitor-entry screen whose submit button an adapter asks to re-check after a change.
 */
public interface EnableButtonListener {
    void enableButton();
}
