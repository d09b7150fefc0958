/*
 * Builds a month calendar in code: a header row with previous and next arrows around a title,
 * above a seven-column GridView fed by DayAdapter. refreshView rebuilds days, which holds one null
 * for each blank cell before the first weekday and then one Date per day at local midnight. The
 * adapter draws each cell from that list using backgroundForDates. Clicks look up the cell's Date
 * in disabledDates and typeMap, so the maps the screen supplies must use keys equal to those
 * midnight Dates. month and year come from the arguments or from today, and moveMonth steps them.
 */
package calendar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar for attendance: a title with the month, arrows to the previous and next month,
 * and a grid of days, each day drawn over the drawable its screen gives for it. The month is
 * 1-based, as in the "month" argument.
 */
public class AttendanceCalendarFragment extends Fragment {
    private int month;
    private int year;
    private TextView titleTextView;
    private GridView calendarView;
    private DateSelectListener listener;
    private Map<Date, Drawable> backgroundForDates = new HashMap<>();
    private Map<Date, Integer> typeMap = new HashMap<>();
    private List<Date> disabledDates = new ArrayList<>();
    private final List<Date> days = new ArrayList<>();
    private final DayAdapter adapter = new DayAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the default adds one. For example, March reads as 2 and
        // is stored as 3.
        month = getArguments() != null ? getArguments().getInt("month", today.get(Calendar.MONTH) + 1) : today.get(Calendar.MONTH) + 1;
        year = getArguments() != null ? getArguments().getInt("year", today.get(Calendar.YEAR)) : today.get(Calendar.YEAR);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = new TextView(getContext());
        previous.setText("<");
        previous.setPadding(32, 16, 32, 16);
        previous.setOnClickListener(v -> moveMonth(-1));
        titleTextView = new TextView(getContext());
        titleTextView.setGravity(Gravity.CENTER);
        TextView next = new TextView(getContext());
        next.setText(">");
        next.setPadding(32, 16, 32, 16);
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous);
        header.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);
        calendarView = new GridView(getContext());
        calendarView.setNumColumns(7);
        calendarView.setAdapter(adapter);
        // Blank leading cells and disabled dates ignore clicks. A date missing from typeMap is
        // reported with type 0.
        calendarView.setOnItemClickListener((parent, view, position, id) -> {
            Date date = days.get(position);
            if (date != null && listener != null && !disabledDates.contains(date)) {
                Integer type = typeMap.get(date);
                listener.onSelectDate(date, view, type != null ? type : 0);
            }
        });
        root.addView(calendarView);
        refreshView();
        return root;
    }

    private void moveMonth(int step) {
        Calendar calendar = Calendar.getInstance();
        // Converts back to Calendar's 0-based month and pins the day to 1, so adding a month never
        // spills into the month after. For example, month 12 plus one step becomes month 1 of the
        // next year.
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, step);
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        refreshView();
    }

    public void refreshView() {
        // Before onCreateView has built the views, this does nothing. Values set earlier take
        // effect when onCreateView calls it.
        if (titleTextView == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Zeroes the time fields. Without this, each Date would carry the current time and would
        // never equal the midnight keys in the maps.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        titleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(calendar.getTime()));
        days.clear();
        // Sunday-first grid. If the 1st falls on a Wednesday (DAY_OF_WEEK 4), the loop adds three
        // nulls and day 1 lands in the fourth column.
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(null);
        }
        // Gives 28 to 31 as the month and leap year require.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            days.add(calendar.getTime());
        }
        // The GridView redraws only after being told the data changed.
        adapter.notifyDataSetChanged();
        calendarView.requestLayout();
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public GridView getCalendarView() {
        return calendarView;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * Replaces the map, which getView reads on each draw. Call refreshView to redraw the visible
     * cells at once.
     */
    public void setBackgroundForDates(Map<Date, Drawable> backgroundForDates) {
        this.backgroundForDates = backgroundForDates;
    }

    public void setTypeMap(Map<Date, Integer> typeMap) {
        this.typeMap = typeMap;
    }

    public void setDisabledDates(List<Date> disabledDates) {
        this.disabledDates = disabledDates;
    }

    public void sethashMapDateDrawable(Map<Date, Drawable> backgroundForDates) {
        setBackgroundForDates(backgroundForDates);
    }

    public TextView getMonthTitleTextView() {
        return getTitleTextView();
    }

    public void refresh() {
        refreshView();
    }

    /**
     * Despite its name, this fills typeMap, whose values are passed to the listener as the click
     * type.
     */
    public void setCountMap(Map<Date, Integer> countMap) {
        setTypeMap(countMap);
    }

    /**
     * Despite its name, this replaces disabledDates, whose dates then ignore clicks.
     */
    public void setDateList(List<Date> dates) {
        setDisabledDates(dates);
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when the grid offers one, and otherwise creates a new
            // one.
            TextView dayView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 24, 0, 24);
            Date date = days.get(position);
            dayView.setText(date == null ? "" : String.valueOf(date.getDate()));
            // Blank cells get no text and no background, so a recycled view does not keep an
            // earlier day's number or drawable.
            dayView.setBackground(date == null ? null : backgroundForDates.get(date));
            return dayView;
        }
    }
}
