/*
 * Builds a DatePickerDialog opened at today's date and limits its range by minDate and maxDate,
 * given in epoch milliseconds as DatePicker's setters take them. The picked day, month and year go
 * to a DateSetListener. The limits and the title are read only in onCreateDialog, so they must be
 * set before the dialog is created.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import listeners.DateSetListener;

/**
 * Date dialog whose limits come from minDate and maxDate; 0 means "use the default".
 */
public class TitledDatePickerFragment extends androidx.fragment.app.DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Setting only minDate still leaves now as the upper bound. For example, a minDate a week back
     * allows the past week up to today.
     */
    public long minDate = 0;
    public long maxDate = 0;
    private DateSetListener datePickerListener;
    private String title = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        if (minDate == 0) {
            // With no minimum the earliest date is now minus one second, and the default maximum
            // is now too, so only today can be picked unless limits are set.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        } else {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        } else {
            dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        // The title stays null unless setTitle ran before the dialog was created.
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Month is zero-based as given by DatePicker; the listener must be set before a date is
        // chosen.
        datePickerListener.setDate(dayOfMonth, month, year);
    }

    public void setDatePickerInterface(DateSetListener listener) {
        datePickerListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
