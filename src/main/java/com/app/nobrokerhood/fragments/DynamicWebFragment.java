/*
 * Creates web banners and lets the page resize them while they are shown. getInstance builds the
 * fragment with its arguments and records it in a static field until clear runs.
 * resizeWebViewBanner changes the view's layout on the UI thread.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.util2.DoorUtilities;

/**
 * A web banner placed inside a native screen (the home grid): the page sizes it from JavaScript
 * through resize(height) or resize(height, top, show).
 */
public class DynamicWebFragment extends HybridWebFragment {

    /**
     * The banner made last; each getInstance replaces it.
     */
    private static DynamicWebFragment current;

    public static DynamicWebFragment getInstance(String url) {
        DynamicWebFragment fragment = new DynamicWebFragment();
        Bundle b = new Bundle();
        b.putString("URL", url);
        b.putString("fragmentName", "DynamicWebFragment");
        b.putBoolean("HARDWARE_ACCELERATED", true);
        fragment.setArguments(b);
        current = fragment;
        return fragment;
    }

    /** Forgets the banner shown last, when its screen goes away. */
    public static void clear() {
        current = null;
    }

    /** Sets the banner's height and top margin in dp (each when given) and whether it shows. */
    public void resizeWebViewBanner(Double height, Double top, Boolean show) {
        final View view = getView();
        if (view == null) {
            return;
        }
        // When height is null, top is used as the height and no margin is set, so (null, 120.0,
        // true) gives a banner 120 dp tall with its margin unchanged.
        final Double h = height != null ? height : top;
        final Double margin = height != null ? top : null;
        // post runs the change on the view's UI thread, so it can be called from other threads.
        view.post(() -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (h != null) {
                // intValue drops the fraction before conversion, so 48.7 becomes 48 dp.
                params.height = (int) DoorUtilities.dpToPx(h.intValue());
            }
            if (margin != null && params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = (int) DoorUtilities.dpToPx(margin.intValue());
            }
            view.setLayoutParams(params);
            // A null show leaves visibility as it is.
            if (show != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
