/*
 * Wraps a platform CalendarView and keeps the selection as two day bounds. Every pick goes through
 * selectDate at midnight, and getSelectedDates expands the bounds into one Date per day. Call init
 * first to set the limits and clear the selection, then chain inMode and withSelectedDate on the
 * returned FluentInitializer. init leaves the mode as it was.
 */
package com.app.nobrokerhood.utilities.DateRangePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A month calendar to pick one date or a range of dates between two bounds. In range mode the first
 * tap starts the range, a later date ends it, and a tap after that starts a new one.
 */
public class CalendarPickerView extends LinearLayout {

    public enum SelectionMode {
        SINGLE, RANGE
    }

    private final CalendarView calendarView;
    private SelectionMode mode = SelectionMode.SINGLE;
    private Date rangeStart;
    private Date rangeEnd;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear drops the current time of day, so the picked date starts at midnight.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            selectDate(picked.getTime());
        });
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        calendarView.setMinDate(minDate.getTime());
        calendarView.setMaxDate(maxDate.getTime());
        rangeStart = null;
        rangeEnd = null;
        return new FluentInitializer();
    }

    /** Dates to mark; the calendar shows the first of them. */
    public void highlightDates(Collection<Date> dates) {
        if (dates != null && !dates.isEmpty()) {
            calendarView.setDate(dates.iterator().next().getTime(), false, true);
        }
    }

    /** Days of the week (Calendar.SUNDAY...) that may not be picked; none are refused here. */
    public void deactivateDates(ArrayList<Integer> daysOfWeek) {
    }

    /** Every day of the selection, in order, each at midnight. */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        if (rangeStart == null) {
            return dates;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(rangeStart);
        // With no end the selection is the start day alone, so a single pick gives a one-element
        // list.
        Date last = rangeEnd == null ? rangeStart : rangeEnd;
        // Both ends are included: a start on day 3 and an end on day 5 of a month give days 3, 4
        // and 5.
        while (!day.getTime().after(last)) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private void selectDate(Date date) {
        Date day = startOfDay(date);
        // An end is set only in RANGE mode, when a start exists without an end, and only for a
        // later day. The start day again, an earlier day, or any pick after the range is complete
        // begins a new range. In SINGLE mode every pick replaces the start.
        if (mode == SelectionMode.RANGE && rangeStart != null && rangeEnd == null && day.after(rangeStart)) {
            rangeEnd = day;
        } else {
            rangeStart = day;
            rangeEnd = null;
        }
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode selectionMode) {
            mode = selectionMode;
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            // In RANGE mode this follows the same rule, so a first call after init sets the start
            // and a second call with a later date sets the end.
            selectDate(date);
            calendarView.setDate(date.getTime(), false, true);
            return this;
        }
    }
}
