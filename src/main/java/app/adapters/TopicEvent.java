/*
 * Strips every character except digits and one leading plus from an EditText as the user types,
 * and rewrites the field only when something was removed.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a phone number field to the characters a number has: digits and a leading plus.
 */
public class TopicEvent implements TextWatcher {
    private final EditText editText;

    public TopicEvent(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The lookahead spares a plus only at index 0, so "+91 98-76" becomes "+919876" and "9+1"
        // becomes "91".
        String clean = text.replaceAll("(?!^\\+)[^0-9]", "");
        // setText fires afterTextChanged again, and the cleaned text then equals itself, so this
        // check ends the recursion.
        if (!clean.equals(text)) {
            editText.setText(clean);
            editText.setSelection(clean.length());
        }
    }
}
