/*
 * An AppCompatEditText that adds no behaviour of its own. Its two constructors let it be built in
 * code or inflated from a layout with attributes.
 */
package com.app.nobrokerhood.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text box of messages and forms whose hint the screens change while a voice note records.
 */
public class RichEditText extends AppCompatEditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
