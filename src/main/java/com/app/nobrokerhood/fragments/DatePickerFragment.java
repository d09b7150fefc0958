/*
 * Shows a date picker dialog that opens on today's date, limits the dates that can be chosen using
 * the public minDate and maxDate fields, and passes the picked date to a DateSetListener. Both
 * fields must be set before the dialog is created.
 */
package com.app.nobrokerhood.fragments;

import listeners.DateSetListener;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DateSetListener datePickerInterface;
    public long minDate = 0;
    public long maxDate= 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 30);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        // minDate 0 blocks past days by starting one second before now, 1 removes the lower limit
        // by using epoch 0, and any other value is used as-is in milliseconds.
        if(minDate==0)
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        else if(minDate==1)
            dialog.getDatePicker().setMinDate(0);
        else
            dialog.getDatePicker().setMinDate(minDate);

        // maxDate 0 or 1 means no upper limit.
        if(maxDate !=0 && maxDate !=1)
        dialog.getDatePicker().setMaxDate(maxDate);

        dialog.setTitle(null);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // setDatePickerInterface must be called before a date is picked. Arguments go in day,
        // month, year order, and the month stays zero-based as DatePicker gives it.
        datePickerInterface.setDate(day, month, year);
    }

    public void setDatePickerInterface(DateSetListener datePickerInterface) {
        this.datePickerInterface = datePickerInterface;
    }
}
