/*
 * Adds two video callbacks to the shared activity-fragment interface: a change of playback state,
 * flagged by isVideoCompleted, and completion.
 */
package ClickListeners;

import listeners.ActivityFragmentCommunicationInterface;

/**
 * A banner host that also hears when a card's video stops or completes.
 */
public interface StateListener extends ActivityFragmentCommunicationInterface {

    void onStateChanged(boolean isVideoCompleted);

    void onComplete();
}
