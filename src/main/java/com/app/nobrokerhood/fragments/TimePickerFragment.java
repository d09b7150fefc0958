/*
 * Shows a time picker preset to the current time, in 24-hour or 12-hour mode to match the device
 * setting. It reports the chosen time to timePickerInterface twice: first as raw 24-hour values,
 * then as an hour with an AM or PM label. Nothing is reported when no listener has been set.
 */
package com.app.nobrokerhood.fragments;

import ClickListeners.TimeSetListener;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public TimeSetListener timePickerInterface;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Do something with the time chosen by the user
        if (null != timePickerInterface) {
            timePickerInterface.setTime(hourOfDay, minute);
            Calendar datetime = Calendar.getInstance();
            // The AM or PM label is read from a Calendar set to the chosen hour, so hour 15 gives
            // PM.
            datetime.set(Calendar.HOUR_OF_DAY, +hourOfDay);
            datetime.set(Calendar.MINUTE, minute);
            String AM_PM;
            if (datetime.get(Calendar.AM_PM) == Calendar.AM)
                AM_PM = "AM";
            else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
                AM_PM = "PM";
            else
                AM_PM = "";
            // Only hours above 12 are shifted: 15:30 reports (3, 30, "PM"), 12:10 reports (12, 10,
            // "PM"), and 0:05 reports (0, 5, "AM").
            if (hourOfDay > 12)
                hourOfDay = hourOfDay - 12;
            timePickerInterface.setTime(hourOfDay, minute, AM_PM);
        }
    }

    /**
     * The field is public, so a caller can also assign the listener directly instead of using this
     * setter.
     */
    public void setTimePickerInterface(TimeSetListener timePickerInterface) {
        this.timePickerInterface = timePickerInterface;
    }


}
