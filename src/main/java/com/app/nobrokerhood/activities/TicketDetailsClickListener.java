/*
 * Click listener that captures, at construction, the ticket details activity along with the mode,
 * views, arrays and collections it needs. On each click it hands all of them, plus the clicked
 * view, to the static TicketDetailsActivity.bindRatingOptionFromClick. It has no logic of its own,
 * and since every field is final, the same values are passed on every click.
 */
package com.app.nobrokerhood.activities;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;

public final class TicketDetailsClickListener implements View.OnClickListener {
    public final TicketDetailsActivity activity;
    public final int mode;
    public final TextView statusView;
    public final String[] titles;
    public final String[] keys;
    public final ArrayList listA;
    public final ArrayList listB;
    public final HashMap valueMap;
    public final ChipGroup chipGroup;

    public TicketDetailsClickListener(TicketDetailsActivity activity, int mode, TextView statusView, String[] titles,
            String[] keys, ArrayList listA, ArrayList listB, HashMap valueMap, ChipGroup chipGroup) {
        this.activity = activity;
        this.mode = mode;
        this.statusView = statusView;
        this.titles = titles;
        this.keys = keys;
        this.listA = listA;
        this.listB = listB;
        this.valueMap = valueMap;
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onClick(View view) {
        TicketDetailsActivity.bindRatingOptionFromClick(this.activity, this.mode, this.statusView, this.titles, this.keys, this.listA, this.listB, this.valueMap, this.chipGroup, view);
    }
}
