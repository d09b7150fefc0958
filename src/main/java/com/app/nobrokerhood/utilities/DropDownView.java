/*
 * Shows a list of strings in one text view in three states: the empty text when there are no
 * items, a count with the label when closed, and the names one per line when open. Each tap flips
 * the state and redraws; setItems resets it to closed.
 */
package com.app.nobrokerhood.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A count of items ("2 Flats") that a tap opens into the list of their names and closes again;
 * with no items it shows the empty text.
 */
public class DropDownView extends AppCompatTextView {
    private List<String> items = new ArrayList<>();
    private String label = "";
    private String emptyText = "";
    private boolean open = false;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            open = !open;
            show();
        });
    }

    public void setItems(List<String> items, String label, String emptyText) {
        // Keeps the caller's list itself, so later changes to that list appear at the next redraw.
        this.items = items;
        this.label = label;
        this.emptyText = emptyText;
        open = false;
        show();
    }

    private void show() {
        if (items.isEmpty()) {
            setText(emptyText);
        } else if (open) {
            setText(TextUtils.join("\n", items));
        } else {
            // Adds "s" only for more than one item: 1 with "Flat" gives "1 Flat", and 2 gives "2
            // Flats".
            setText(items.size() + " " + label + (items.size() > 1 ? "s" : ""));
        }
    }
}
