/*
 * Shows a month calendar of one daily help's attendance and lets the resident inspect or change a
 * day. onCreateView attaches an AttendanceCalendarFragment and then calls getAttendance, which
 * registers a layout listener that calls getAttendanceList whenever the displayed month or year
 * changes. getAttendanceList fills two shared maps, presentMap (date to icon) and typeMap (date to
 * type code), and pushes them to the calendar. A date tap or the details button calls
 * fetchAttendanceForDate, which opens an AttendanceDialogFragment with that day's records. The
 * mark button opens the attendance dialog. Either dialog can call back into onCallBack, which
 * reloads the visible month.
 */
package com.app.nobrokerhood.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.AttendanceHistoryResponse;
import com.app.nobrokerhood.models.AttendanceResponse;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.UserDataWrapper;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;
import app.util2.ObjectStore;

import api.ApiRepository;

import calendar.AttendanceCalendarFragment;
import calendar.DateSelectListener;

public class AttendanceFragment extends SuperFragment implements View.OnClickListener, ApiRepository.ResultCallback {
    // Member variables
    private TextView tv_details, tv_mark_as_present;
    /**
     * Start of the selected day as "d/M/yyyy 00:00"; endDate holds the same day at " 23:59".
     * Together they bound the history query in fetchAttendanceForDate.
     */
    private String startDate;
    private String endDate;
    private final String TAG = AttendanceFragment.class.getSimpleName();
    /**
     * The daily help whose attendance is shown, read from the "bundleInviteHelp" argument. Its
     * person id and attribute type go into every request, so it must be set before any request is
     * built.
     */
    private DailyHelps model;
    private View view, view_bottom;
    /**
     * Human-readable label of the selected day, such as "Monday, 5 ..." built from the weekday,
     * day number, month name and year. dateToSend holds the same day as "d/M/yyyy".
     */
    private String dateToShow;
    /**
     * This private field is not assigned anywhere in the class, so it keeps its default false when
     * passed to the dialog as "isPresent".
     */
    private boolean enableClickOnDisabledDates;
    AttendanceCalendarFragment caldroidFragment;
    /**
     * Month and year of the last loaded page. Both start at 0, so the first layout of the calendar
     * always differs and triggers the first load.
     */
    int prevMonth = 0;
    int prevYear = 0;
    private String dateToSend = "";
    /**
     * Type code of the selected or current day as returned by the server: 0, 1 or 2. It picks the
     * button style and is passed to both dialogs.
     */
    private int dateType = 0;
    private boolean isProfile = false;
    private boolean isFromProfileDeepLink = false;

    /**
     * Background icon per day, keyed by a Date at midnight so lookups match across both maps. It
     * is shared with the calendar through setBackgroundForDates and rewritten on each load or tap.
     */
    Map<Date, Drawable> presentMap = new HashMap<>();
    /**
     * Raw type code per day of the loaded month. It is used to restore a day's normal icon after
     * another day is selected.
     */
    Map<Date, Integer> typeMap = new HashMap<>();

    public AttendanceFragment() {
    }

    /**
     * Loads the attendance records between fromTime and toTime and shows them in a dialog.
     * dateInString is the label shown there, and attendenceDate is the "d/M/yyyy" value passed on
     * as "dateToSend". If there are no records, or the response, data or list is null, only a
     * toast appears.
     */
    private void fetchAttendanceForDate(String fromTime, String toTime, String dateInString, String attendenceDate) {
        DoorUtilities.getInstance().logEventName("service_attendance_date_click");
        ClickListeners.ApiCallback<AttendanceHistoryResponse> apiCallback = new ClickListeners.ApiCallback<AttendanceHistoryResponse>() {
            @Override
            public void onError(VolleyError error) {
                AppLogger.debug(TAG, "onError");
            }

            @Override
            public void onSuccess(AttendanceHistoryResponse response) {
                AppLogger.debug(TAG, "onSuccess");
                // Each null or empty level falls through to the same "no attendance" toast, so the
                // dialog opens only when at least one record exists.
                if (response != null) {
                    if (response.getData() != null) {
                        if (response.getData().getAttendances() != null) {
                            if (response.getData().getAttendances().size() > 0) {
                                AttendanceDialogFragment attendanceDialogFragment = new AttendanceDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("date", dateInString);
                                bundle.putString("visitorId", model.getPerson().getId());
                                bundle.putBoolean("isPresent", enableClickOnDisabledDates);
                                bundle.putString("dateToSend", attendenceDate);
                                bundle.putInt("type", dateType);
                                bundle.putBoolean("isProfile", isProfile);
                                bundle.putParcelableArrayList("list", response.getData().getAttendances());
                                attendanceDialogFragment.setArguments(bundle);
                                // Gives the dialog this fragment's onCallBack, so an action taken
                                // in the dialog reloads the visible month.
                                attendanceDialogFragment.setNetworkCallListener(AttendanceFragment.this::onCallBack);
                                attendanceDialogFragment.show(getFragmentManager(), "AttendanceDialogFragment");
                            } else
                                DoorUtilities.getInstance().showToast(getString(R.string.err_no_attendance_msg), getActivity());
                        } else
                            DoorUtilities.getInstance().showToast(getString(R.string.err_no_attendance_msg), getActivity());
                    } else
                        DoorUtilities.getInstance().showToast(getString(R.string.err_no_attendance_msg), getActivity());
                } else
                    DoorUtilities.getInstance().showToast(getString(R.string.err_no_attendance_msg), getActivity());
            }
        };
        // Query parameters for the history call. The selected apartment and society come from
        // DoorUtilities here, not from getUserApartments as in getAttendanceList.
        Map<String, String> map = new HashMap<>();
        map.put("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId() + "");
        map.put("type", model.getAttributes().getType());
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()) + "");
        // The time bounds contain a space and slashes, so they are URL-encoded before
        // buildQueryString joins them into the URL.
        map.put("fromDateStr", URLEncoder.encode(fromTime));
        map.put("toDateStr", URLEncoder.encode(toTime));
        map.put("visitorId", model.getPerson().getId());
        ResidentApartment residentApartment = DoorUtilities.getInstance().findCurrentApartment(getUserApartments());
        String queryString = DoorUtilities.getInstance().buildQueryString(map);
        String urll = ApiUrls.ATTENDANCE_HISTORY_URL + queryString;
        ApiRequest<AttendanceHistoryResponse> specificAttendanceHistoryRequest = new ApiRequest<>(urll, new HashMap<String, String>(), com.android.volley.Request.Method.GET, apiCallback, AttendanceHistoryResponse.class);
        // Runs the GET behind a "Loading.." indicator hosted by this fragment's manager. The
        // callback above handles the result.
        specificAttendanceHistoryRequest.executeWithLoader("Loading..", getFragmentManager());
    }

    /**
     * Sets up month tracking on the calendar. It waits because the transaction committed in
     * onCreateView runs asynchronously, so the calendar's title and grid views may not exist yet.
     * Any failure is only logged.
     */
    private void getAttendance() {
        // A Handler created this way uses the current thread's looper. Called from onCreateView,
        // the runnable therefore runs on the main thread about one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    caldroidFragment.getTitleTextView().setTextAppearance(getContext(), R.style.CaldroidDayTitleText);
                    caldroidFragment.refreshView();
                    // Layout changes fire on every page swipe and redraw. The month and year check
                    // below turns them into at most one load per new page.
                    caldroidFragment.getCalendarView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            int month = caldroidFragment.getMonth();
                            int year = caldroidFragment.getYear();
                            // Remembers the page first, so further layout passes for the same
                            // month do not load it again.
                            if (prevMonth != month || prevYear != year) {
                                prevMonth = month;
                                prevYear = year;
                                // Without a model there is no person id to query, so the maps are
                                // only cleared when a load will refill them.
                                if (model != null) {
                                    presentMap.clear();
                                    typeMap.clear();
                                    getAttendanceList(month, year);
                                }
                                AppLogger.debug("Marko", "month : " + caldroidFragment.getMonth() + ", year : " + caldroidFragment.getYear());
                            }
                        }
                    });
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }, 1000);
    }

    /**
     * Requests the per-day type codes for a month, where month is 1-based as the calendar reports
     * it, and rebuilds typeMap and presentMap from the reply. It also styles the bottom button and
     * sets dateType, dateToShow and dateToSend when the month contains today's day of the year.
     * All exceptions are logged.
     */
    private void getAttendanceList(int month, int year) {
        try {

            ClickListeners.ApiCallback<AttendanceResponse> apiCallback = new ClickListeners.ApiCallback<AttendanceResponse>() {
                @Override
                public void onError(VolleyError error) {
                    AppLogger.logException(error);
                }

                @Override
                public void onSuccess(AttendanceResponse attendanceResponse) {
                    try {
                        // Only a status of 1 is treated as success. Any other status leaves the
                        // calendar as it was.
                        if (attendanceResponse.getSts() == 1) {
                            // typeMap is cleared again because onCallBack reloads without going
                            // through the layout listener that clears it.
                            typeMap.clear();
                            if (attendanceResponse.getData() != null) {
                                if (attendanceResponse.getData().size() > 0) {
                                    Calendar exitCalendar = Calendar.getInstance();

                                    // Calendar months are 0-based, so the 1-based month is reduced
                                    // by one. For month 3 the field becomes 2.
                                    exitCalendar.set(Calendar.MONTH, (month - 1));
                                    exitCalendar.set(Calendar.YEAR, year);
                                    // Day 0 rolls back to the last day of the previous month. The
                                    // first add in the loop therefore lands on day 1, and element
                                    // i-1 of the data maps to day i.
                                    exitCalendar.set(Calendar.DAY_OF_MONTH, 0);

                                    ArrayList<Date> disabledDates = new ArrayList<>();

                                    // One step per element of the reply: the list is read as one
                                    // type code per day, starting at day 1.
                                    for (int i = 1; i <= attendanceResponse.getData().size(); i++) {
                                        exitCalendar.add(Calendar.DAY_OF_MONTH, 1);
                                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                                        // Formatting to "dd MMM yyyy" and parsing back drops the
                                        // time of day. Keys become midnight Dates that match those
                                        // built in onCreateView and by the calendar lookups.
                                        Date dateInString = formatter.parse(formatter.format(exitCalendar.getTime()));
                                        typeMap.put(dateInString, attendanceResponse.getData().get(i - 1));
                                        // For the current month of the current year, only days up
                                        // to today get an icon, so future days stay blank. Code 0
                                        // shows absent, 1 shows present, and any other code shows
                                        // the light blue dot.
                                        if (exitCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && year == Calendar.getInstance().get(Calendar.YEAR)) {

                                            AppLogger.debug("Lena", "onSuccess: " + Calendar.getInstance().get(Calendar.DATE) + "  " + exitCalendar.get(Calendar.MONTH));
                                            // Compares day numbers only. This is valid here
                                            // because the month was already matched above.
                                            if (exitCalendar.get(Calendar.DATE) <= Calendar.getInstance().get(Calendar.DATE)) {
                                                if (attendanceResponse.getData().get(i - 1) == 0) {
                                                    presentMap.put(dateInString, getResources().getDrawable(R.drawable.ic_absent));
                                                } else if (attendanceResponse.getData().get(i - 1) == 1) {
                                                    presentMap.put(dateInString, getResources().getDrawable(R.drawable.ic_present));
                                                } else {
                                                    presentMap.put(dateInString, getResources().getDrawable(R.drawable.light_blue_dot));
                                                }
                                            }
                                        } else if (exitCalendar.get(Calendar.DAY_OF_YEAR) <= Calendar.getInstance().get(Calendar.DAY_OF_YEAR) || year != Calendar.getInstance().get(Calendar.YEAR)) {

                                            // Reached for other months: days whose day of the year
                                            // is not after today's get an icon. When the year
                                            // differs from the current one, every day gets an
                                            // icon.
                                            if (attendanceResponse.getData().get(i - 1) == 0) {
                                                presentMap.put(dateInString, getResources().getDrawable(R.drawable.ic_absent));
                                            } else if (attendanceResponse.getData().get(i - 1) == 1) {
                                                presentMap.put(dateInString, getResources().getDrawable(R.drawable.ic_present));
                                            } else {
                                                presentMap.put(dateInString, getResources().getDrawable(R.drawable.light_blue_dot));
                                            }
                                        }

                                        // Today's cell gets a selected-style icon that overrides
                                        // the one just stored. The bottom button's text and
                                        // colours also follow today's code: 0 shows "yet to
                                        // visit", 2 shows "activate" and 1 shows "mark absent".
                                        if (exitCalendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                                            // Makes today the default selection, so the button
                                            // acts on today until another date is tapped.
                                            dateType = attendanceResponse.getData().get(i - 1);
                                            if (attendanceResponse.getData().get(i - 1) == 0) {
                                                presentMap.put(dateInString, getResources().getDrawable(R.drawable.ic_blue_circle));
                                                tv_mark_as_present.setText(getString(R.string.yet_to_visit));
                                                DrawableCompat.setTint(tv_mark_as_present.getBackground(), ContextCompat.getColor(getContext(), R.color.light_blue_selected_theme));
                                                tv_mark_as_present.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                                            } else if (attendanceResponse.getData().get(i - 1) == 2) {
                                                presentMap.put(dateInString, getResources().getDrawable(R.drawable.yet_to_visit_dot));
                                                tv_mark_as_present.setText(getString(R.string.activate));
                                                DrawableCompat.setTint(tv_mark_as_present.getBackground(), ContextCompat.getColor(getContext(), R.color.gray_dark_dark1));
                                                tv_mark_as_present.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                                            } else if (attendanceResponse.getData().get(i - 1) == 1) {
                                                presentMap.put(dateInString, getResources().getDrawable(R.drawable.fill_blue_dot));
                                                tv_mark_as_present.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
                                                tv_mark_as_present.setText(getString(R.string.mark_absent));
                                                tv_mark_as_present.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_blue_selected_theme));
                                            }
                                            SimpleDateFormat sdf=new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                            String day=sdf.format(exitCalendar.getTime());

                                            dateToShow = (day+", "+exitCalendar.getTime().getDate() + " " + ApiUrls.MONTH_NAMES[exitCalendar.getTime().getMonth()] + " " + year);
                                            // Uses the 1-based month argument, matching the
                                            // "d/M/yyyy" form built in onSelectDate.
                                            dateToSend = (exitCalendar.getTime().getDate()+ "/" + month + "/" + year);
                                        }
                                    }
                                    // The calendar receives the same map instances, so the later
                                    // edits in onSelectDate reach it after a refreshView.
                                    caldroidFragment.setBackgroundForDates(presentMap);
                                    caldroidFragment.setTypeMap(typeMap);
                                    // No date is disabled. The list stays empty because nothing in
                                    // the loop adds to it.
                                    caldroidFragment.setDisabledDates(disabledDates);
                                    caldroidFragment.refreshView();
                                    view_bottom.setVisibility(isProfile || isFromProfileDeepLink ? View.GONE : View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            };
            Map<String, String> map = new HashMap<>();
            // The help's person id is sent as the service id. A null model here throws and is
            // logged by the outer catch, so no request is sent.
            map.put("dailyHelpServiceId", model.getPerson().getId());
            map.put("month", month + "");
            map.put("year", year + "");
            ResidentApartment residentApartment = DoorUtilities.getInstance().findCurrentApartment(getUserApartments());
            // Society and apartment are added only when the current apartment and its society id
            // are known. Otherwise the request goes without them.
            if (residentApartment != null) {
                if (residentApartment.getSociety() != null) {
                    if (residentApartment.getSociety().getId() != null) {
                        map.put("societyId", residentApartment.getSociety().getId());
                        map.put("apartmentId", residentApartment.getApartment().getId());
                    }
                }
            }

            String queryString = DoorUtilities.getInstance().buildQueryString(map);
            String urll = ApiUrls.ATTENDANCE_URL + queryString;
            ApiRequest<AttendanceResponse> apiRequest = new ApiRequest<>(urll, new HashMap<>(), com.android.volley.Request.Method.GET, apiCallback, AttendanceResponse.class);
            // Runs without a loader, unlike fetchAttendanceForDate, because this load happens in
            // the background on each page change.
            apiRequest.execute();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reads the help model and the profile flags from the fragment arguments. It hides the bottom
     * button for a profile or deep-link view. It must run after view_bottom is found in
     * onCreateView.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("bundleInviteHelp")) {
                model = bundle.getParcelable("bundleInviteHelp");
            }
        }

        if (bundle != null && bundle.containsKey("isProfile")) {
            isProfile = bundle.getBoolean("isProfile");
            // "isFromDeepLink" is read only when "isProfile" is present. Without that key both
            // flags stay false.
            isFromProfileDeepLink = bundle.getBoolean("isFromDeepLink");
        }
        if (isProfile) {
            view_bottom.setVisibility(View.GONE);
        } else if (isFromProfileDeepLink) {
            view_bottom.setVisibility(View.GONE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the apartments from the user data stored under "user_data", or null when nothing is
     * stored.
     */
    private List<ResidentApartment> getUserApartments() {
        UserDataWrapper userDataWrapper = ObjectStore.INSTANCE.getObject(getContext(), "user_data", UserDataWrapper.class);
        if (userDataWrapper != null)
            return userDataWrapper.getData().getApartments();
        else
            return null;
    }

    /**
     * Builds the screen: finds the views, creates the calendar and its tap listener, reads the
     * arguments and seeds today's selection. It then attaches the calendar and starts month
     * tracking. getBundleData must come after the view lookups because it changes view_bottom.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        view = inflater.inflate(R.layout.fragment_attendance, container, false);

        tv_details = view.findViewById(R.id.tv_details);
        tv_mark_as_present = view.findViewById(R.id.tv_mark_as_present);
        view_bottom = view.findViewById(R.id.view_bottom);
        // Setup caldroid fragment
        caldroidFragment = new AttendanceCalendarFragment();

        // Setup listener
        final DateSelectListener listener = new DateSelectListener() {

            @Override
            public void onSelectDate(Date date, View view, int position) {
                // Date's older getters give a 0-based month and a year counted from 1900. They are
                // converted to a 1-based month and the full year.
                int mDay = date.getDate();
                int mMonth = date.getMonth() + 1;
                int mYear = date.getYear() + 1900;

                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String day = sdf.format(date.getTime());

                Calendar exitCalendar = Calendar.getInstance();
                exitCalendar.set(Calendar.MONTH, mMonth);
                exitCalendar.set(Calendar.YEAR, mYear);
                exitCalendar.set(Calendar.DAY_OF_MONTH, 0);
                exitCalendar.add(Calendar.DAY_OF_MONTH, 1);

                // Dates after the present moment are ignored, so only today and earlier days can
                // be opened.
                if(!date.after(Calendar.getInstance().getTime())){
                    // A tap on a date from a month other than the displayed page does nothing,
                    // because no data is loaded for that month.
                    if (caldroidFragment.getMonth() == mMonth) {
                        // These strings cover the whole tapped day and replace the ones built for
                        // today, so the details button also uses the tapped date.
                        startDate = mDay + "/" + mMonth + "/" + mYear + " 00:00";
                        endDate = mDay + "/" + mMonth + "/" + mYear + " 23:59";
                        dateToShow = (day + ", " + mDay + " " + ApiUrls.MONTH_NAMES[date.getMonth()] + " " + mYear);
                        dateToSend = (mDay + "/" + mMonth + "/" + mYear);
                        // The position given by the listener is taken as the type code and
                        // compared with 0, 1 and 2 below.
                        dateType = position;
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM", Locale.ENGLISH);

                        String dateInString = formatter.format(date);

                        // Replacing the value of an existing key does not change the HashMap's
                        // structure, so these puts are allowed during iteration. Matching uses "dd
                        // MMM" only, without the year, so every other loaded day is reset to its
                        // normal icon from typeMap.
                        for (Map.Entry<Date, Drawable> entry : presentMap.entrySet()) {
                            view_bottom.setVisibility(isProfile || isFromProfileDeepLink ? View.GONE : View.VISIBLE);
                            String dateString = formatter.format(entry.getKey());
                            if (dateString.equalsIgnoreCase(dateInString)) { // selected date: highlight it and update the button for its type
                                if (dateType == 0) {
                                    presentMap.put(entry.getKey(), getResources().getDrawable(R.drawable.ic_blue_circle));
                                    tv_mark_as_present.setText(getString(R.string.yet_to_visit));
                                    DrawableCompat.setTint(tv_mark_as_present.getBackground(), ContextCompat.getColor(getContext(), R.color.light_blue_selected_theme));
                                    tv_mark_as_present.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                                } else if (dateType == 2) {
                                    presentMap.put(entry.getKey(), getResources().getDrawable(R.drawable.yet_to_visit_dot));
                                    tv_mark_as_present.setText(getString(R.string.activate));
                                    DrawableCompat.setTint(tv_mark_as_present.getBackground(), ContextCompat.getColor(getContext(), R.color.gray_dark_dark1));
                                    tv_mark_as_present.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                                } else if (dateType == 1) {
                                    presentMap.put(entry.getKey(), getResources().getDrawable(R.drawable.fill_blue_dot));
                                    tv_mark_as_present.setText(getString(R.string.mark_absent));
                                    tv_mark_as_present.setBackground(getResources().getDrawable(R.drawable.button_background_gray));
                                    tv_mark_as_present.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_blue_selected_theme));
                                }

                            } else { // other dates: restore the default icon for their type
                                if (typeMap.containsKey(entry.getKey())) {
                                    if (typeMap.get(entry.getKey()) == 0) {
                                        presentMap.put(entry.getKey(), getResources().getDrawable(R.drawable.ic_absent));
                                    } else if (typeMap.get(entry.getKey()) == 1) {
                                        presentMap.put(entry.getKey(), getResources().getDrawable(R.drawable.ic_present));
                                    }else if (typeMap.get(entry.getKey()) == 2) {
                                        presentMap.put(entry.getKey(), getResources().getDrawable(R.drawable.light_blue_dot));
                                    }
                                }
                            }
                        }

                        // The updated icons reach the calendar after 500 ms, while the history
                        // request below starts at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    caldroidFragment.setBackgroundForDates(presentMap);
                                    caldroidFragment.refreshView();

                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }
                            }
                        }, 500);
                            // Opens the tapped day's records straight after the tap. A failure is
                            // logged and the calendar change above still happens.
                            try {
                                fetchAttendanceForDate(startDate, endDate, dateToShow, dateToSend);
                            } catch (Exception e) {
                                AppLogger.error(TAG, "Fetch Attendance For Selected Date");
                            }
                    }
                }
            }

        };
        tv_mark_as_present.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        // Setup Caldroid
        caldroidFragment.setListener(listener);
        // Reads the arguments now, so model and the profile flags are set before any load or tap.
        getBundleData();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        AppLogger.debug("TAG", cal.getActualMaximum(Calendar.DAY_OF_MONTH)+"----------------");

        // Calendar months are 0-based, so one is added. The calendar fragment and
        // getAttendanceList both work with 1-based months.
        int month = cal.get(Calendar.MONTH)+1;
        int year = cal.get(Calendar.YEAR);
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String dateInString1 = formatter1.format(currentDate.getTime());
        // The parsed value is today at midnight, the same key form getAttendanceList uses. If
        // parsing fails the key stays null.
        Date dateInString = null;
        try {
            dateInString = formatter1.parse(dateInString1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // All three puts use the same key, so each replaces the one before and today starts with
        // the ic_present icon until the month data arrives.
        Map<Date, Drawable> empMap = new HashMap<>();
        empMap.put(dateInString, getResources().getDrawable(R.drawable.ic_absent));
        empMap.put(dateInString, getResources().getDrawable(R.drawable.light_blue_dot));
        empMap.put(dateInString, getResources().getDrawable(R.drawable.ic_present));
        caldroidFragment.setBackgroundForDates(empMap);
        int mDay = currentDate.getTime().getDate();
        int mMonth = currentDate.getTime().getMonth() + 1;
        int mYear = currentDate.getTime().getYear() + 1900;

        String dayOfWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(currentDate.getTime());
        // Seeds the selection with today, so the details and mark buttons work before any date is
        // tapped.
        startDate = mDay + "/" + mMonth + "/" + mYear + " 00:00";
        endDate = mDay + "/" + mMonth + "/" + mYear + " 23:59";
        dateToShow = (dayOfWeek + ", " + mDay + " " + ApiUrls.MONTH_NAMES[currentDate.getTime().getMonth()] + " " + mYear);
        dateToSend = (mDay + "/" + mMonth + "/" + mYear);
        args.putInt("month", month);
        args.putInt("year", year);
        // The calendar opens on the current month and year.
        caldroidFragment.setArguments(args);

        // Attach to the activity
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses the activity's fragment manager and places the calendar into the container with id
        // calendar1 of that activity's layout.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        // Must follow the commit. getAttendance waits before touching the calendar's views.
        getAttendance();
        return view;
    }


    /**
     * Called by either dialog after it changes attendance. It reloads the month the calendar
     * currently shows, which refreshes both maps and the button.
     */
    @Override
    public void onCallBack(Object object, String apiCode) {
        getAttendanceList(caldroidFragment.getMonth(), caldroidFragment.getYear());
    }

    @Override
    public String getFragmentName() {
        return "AttendanceFragment";
    }

    /**
     * The details button reopens the records of the current selection. The mark button opens the
     * attendance dialog with its type, dates, this fragment as callback and the help's id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_details:
                fetchAttendanceForDate(startDate, endDate, dateToShow, dateToSend);
                break;
            case R.id.tv_mark_as_present:
                // dateType, dateToSend and dateToShow come from the last tap or from today's entry
                // in the latest load.
                DoorUtilities.getInstance().showAttendanceDialog(getActivity(), dateType, dateToSend, dateToShow, this, model.getPerson().getId());
                break;
        }
    }
}
