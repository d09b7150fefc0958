/*
 * Receives the date chosen in the custom date picker. It writes the date on the custom chip in
 * "MMM dd" form, and if a category is chosen it asks the view model for slots on that date in
 * dd/MM/yyyy form, with an empty sub-category id when none is chosen.
 */
package com.app.nobrokerhood.activities;

import listeners.DateSetListener;

import com.app.nobrokerhood.models.SubCategory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSelectionListener implements DateSetListener {

    final CreateTicketActivity activity;

    DateSelectionListener(CreateTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setDate(int dayofMonth, int monthofYear, int year) {
        final Calendar cal = Calendar.getInstance();
        // Calendar.set takes the month as given and counts from zero, so month 2 with day 5 shows
        // "Mar 05".
        cal.set(year, monthofYear, dayofMonth);
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat mdToShowformat = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        String currentDate = mdformat.format(cal.getTime());
        String currentDateToShow = mdToShowformat.format(cal.getTime());
        CreateTicketActivity.getCustomDateLabel(activity).setText(currentDateToShow);

        SubCategory subCategory = CreateTicketActivity.getSubCategory(activity);
        String subCatId = subCategory != null && subCategory.getId() != null ? subCategory.getId() : "";

        if (CreateTicketActivity.getCategory(activity) != null && CreateTicketActivity.getCategory(activity).getId() != null) {
            CreateTicketActivity.getViewModel(activity).getAvailableTimeSlots(CreateTicketActivity.getCategory(activity).getId(), subCatId, currentDate, false);
        }

    }

}
