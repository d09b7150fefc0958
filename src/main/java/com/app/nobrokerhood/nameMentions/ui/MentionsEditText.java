/*
 * Extends the app's edit text with insertMention, which swaps the partly typed mention before the
 * cursor for the chosen user's tag and moves the cursor to just after it.
 */
package com.app.nobrokerhood.nameMentions.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.nobrokerhood.models.UsersMentionModel;

/**
 * A message box in which people are mentioned: picking one replaces the "@name" being typed with
 * the mention tag "@[Name](id)".
 */
public class MentionsEditText extends AppCompatEditText {

    public MentionsEditText(Context context) {
        super(context);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertMention(UsersMentionModel user) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        // getSelectionEnd gives -1 when there is no selection, so it is clamped to 0.
        int end = Math.max(getSelectionEnd(), 0);
        // Searches back from the character before the cursor: with "Hi @ra" and the cursor at 6,
        // start is 3 and "@ra" is replaced.
        int start = text.toString().lastIndexOf('@', end - 1);
        if (start < 0) {
            // No '@' before the cursor, so the tag is inserted at the cursor without removing
            // anything.
            start = end;
        }
        String tag = "@[" + user.getUserName() + "](" + user.getUserId() + ")";
        text.replace(start, end, tag);
        // Puts the cursor right after the tag, for example at 3 plus the tag length.
        setSelection(start + tag.length());
    }
}
