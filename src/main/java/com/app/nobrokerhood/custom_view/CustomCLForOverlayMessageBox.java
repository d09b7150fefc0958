/*
 * A ConstraintLayout whose background is rebuilt from a CardPersonalizedData each time
 * setGradientData is called.
 */
package com.app.nobrokerhood.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.CardPersonalizedData;

/**
 * The box over a personalised card: its background is the card's gradient, shape and border.
 */
public class CustomCLForOverlayMessageBox extends ConstraintLayout {

    public CustomCLForOverlayMessageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Paints the gradient (white when none is given), rounds it ("OVAL" fully) and borders it. */
    public void setGradientData(CardPersonalizedData data) {
        if (data == null) {
            // A null data leaves whatever background the view already has.
            return;
        }
        // Colours are strings for Color.parseColor, e.g. "#RRGGBB"; an unparsable one throws.
        int start = data.getBannerStartGradient() != null ? Color.parseColor(data.getBannerStartGradient()) : Color.WHITE;
        int end = data.getBannerEndGradient() != null ? Color.parseColor(data.getBannerEndGradient()) : Color.WHITE;
        // Only "TOP_TO_BOTTOM" and "RIGHT_TO_LEFT" are recognised; anything else, null included,
        // gives left to right.
        GradientDrawable.Orientation orientation = "TOP_TO_BOTTOM".equals(data.getBannerGradientOrientation())
                ? GradientDrawable.Orientation.TOP_BOTTOM : "RIGHT_TO_LEFT".equals(data.getBannerGradientOrientation())
                ? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT;
        GradientDrawable background = new GradientDrawable(orientation, new int[]{start, end});
        // Radii are in pixels. 400 rounds the ends fully on any box up to 800 px tall or wide;
        // otherwise the corners round by 14.
        background.setCornerRadius("OVAL".equals(data.getShape()) ? 400f : 14f);
        // The border is 2 px wide, black unless a colour is given.
        background.setStroke(2, data.getBorderColor() != null ? Color.parseColor(data.getBorderColor()) : Color.BLACK);
        setBackground(background);
    }
}
