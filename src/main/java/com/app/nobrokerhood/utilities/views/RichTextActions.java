/*
 * A LinearLayout with no behaviour of its own; its two constructors let it be created in code or
 * from a layout.
 */
package com.app.nobrokerhood.utilities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar of formatting actions shown above the notice text while editing it.
 */
public class RichTextActions extends LinearLayout {

    public RichTextActions(Context context) {
        super(context);
    }

    public RichTextActions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
