/*
 * Single-method listener, so a lambda can implement it; the reason arrives as a plain string.
 */
package com.app.nobrokerhood.fragments;

/**
 * Receives the reason chosen in {@link ForumRejectionBottomSheetDialog} when it is submitted.
 */
public interface SubmitClickCallback {
    void onSubmitClick(String reason);
}
