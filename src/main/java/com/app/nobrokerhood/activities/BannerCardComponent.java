/*
 * Declares the hook a component implements to fill a BannerCardActivity.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link BannerCardActivity}.
 */
public interface BannerCardComponent {
    void injectBannerCardActivity(BannerCardActivity bannerCardActivity);
}
