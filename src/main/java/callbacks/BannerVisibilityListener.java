/*
 * Callbacks by which a banner tells its host screen about visibility changes and a pending home
 * navigation.
 */
package callbacks;

import listeners.ActivityFragmentCommunicationInterface;

/**
 * A screen hosting the post-approval banner, told when the banner shows or goes.
 */
public interface BannerVisibilityListener extends ActivityFragmentCommunicationInterface {
    /**
     * isVisible is true when the banner appears and false when it goes.
     */
    void onBannerVisibilityChanged(boolean isVisible);

    /** The banner is taking the resident home, so the screen must not close itself meanwhile. */
    void onNavigateHomeRequested();
}
