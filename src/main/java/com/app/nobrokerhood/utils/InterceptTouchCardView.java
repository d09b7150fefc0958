/*
 * A CardView whose onInterceptTouchEvent always returns true, so every touch is routed to the card
 * before any child sees it.
 */
package com.app.nobrokerhood.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

/**
 * A card that takes every touch itself, so a list inside it does not scroll or click and a tap
 * anywhere on the card reaches the card's own click listener.
 */
public class InterceptTouchCardView extends CardView {

    public InterceptTouchCardView(Context context) {
        super(context);
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first down event means the children never receive any part of a
        // gesture.
        return true;
    }
}
