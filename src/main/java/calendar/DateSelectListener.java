/*
 * Declares the one callback a calendar calls for each tapped day, passing along that day's cell
 * view.
 */
package calendar;

import android.view.View;

import java.util.Date;

/**
 * Told when a day of an AttendanceCalendarFragment calendar is tapped; type is the day's attendance
 * value (0 absent, 1 present, 2 not expected).
 */
public interface DateSelectListener {
    void onSelectDate(Date date, View view, int type);
}
