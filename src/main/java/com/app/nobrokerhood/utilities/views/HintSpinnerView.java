/*
 * Wraps a TextInputLayout around one TextInputEditText that it creates itself. The field is
 * non-focusable with no input type, so the keyboard never opens and text cannot be typed. Screens
 * attach tap handling through getTextInputEditText and read or write the shown value with getText
 * and setText.
 */
package com.app.nobrokerhood.utilities.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A labelled field that opens a choice list when tapped instead of taking typed text; the screen
 * puts the chosen item in it with setText.
 */
public class HintSpinnerView extends TextInputLayout {
    private final TextInputEditText textInputEditText;

    public HintSpinnerView(Context context) {
        this(context, null);
    }

    public HintSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textInputEditText = new TextInputEditText(getContext());
        textInputEditText.setFocusable(false);
        textInputEditText.setInputType(InputType.TYPE_NULL);
        addView(textInputEditText);
    }

    public TextInputEditText getTextInputEditText() {
        return textInputEditText;
    }

    public String getText() {
        // Returns an empty string instead of null when the field holds no editable text.
        return textInputEditText.getText() == null ? "" : textInputEditText.getText().toString();
    }

    public void setText(String text) {
        textInputEditText.setText(text);
    }
}
