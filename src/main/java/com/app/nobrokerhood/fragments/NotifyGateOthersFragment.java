/*
 * Collects a visitor's name, phone, optional company and an expected day and time window, then
 * posts a pre-approval to the visit API. The arguments choose the mode: with "flag" set it edits
 * an existing visit, prefills and locks the fields, and submits through updateGuard; otherwise the
 * visitor type comes from the "ITEM" parcel and submit goes through notifyGuard. Several controls
 * write the shared fields expectedInDate, expectedOutDate, expectedInTime, expectedOutTime and
 * timeForEvent: the day chips, the date picker, the 30-minute and one-hour chips, the time picker
 * and the whole-day checkbox. enableButton recolours the submit button from those fields, and the
 * submit click validates phone, name and time before building the request from them.
 */
package com.app.nobrokerhood.fragments;

import listeners.DateSetListener;
import ClickListeners.TimeSetListener;
import ClickListeners.ApiCallback;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.VisitorsActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Info;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.app.nobrokerhood.models.Response;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * All clickable views share one onClick, which routes by view id.
 */
public class NotifyGateOthersFragment extends Fragment implements View.OnClickListener {
    TextView textViewToday, textViewTomorrow, textViewDatePick, textViewTime, textViewOneHour, textViewThirtyMinute;
    private RelativeLayout workTime;
    private ImageView imageViewBack;
    /**
     * Holds the selected day chip: "today", "tomorrow" or "pickedDate". Only toggleDaySelection
     * sets it, and it is empty before the first chip. The value "today" turns on the past-time
     * checks and decides whether the short-window chips show. The value is also appended to the
     * analytics event name.
     */
    private String timeForEvent = "";
    // True while the window comes from the 30-minute or one-hour chip, which starts it at the tap.
    private boolean startsNow;
    private CheckBox checkboxDay;
    private EditText editTextName, editTextNumber, editTextCompany;
    private Button notifyGate;
    /**
     * Both dates are always assigned together to the same dd/MM/yyyy string, so the in date and
     * the out date never differ.
     */
    private String expectedInDate;
    /**
     * expectedInTime and expectedOutTime hold 24-hour HH:mm values from the chips, the time picker
     * or the edit arguments. Whole-day submits leave them out of the request.
     */
    private String expectedOutDate, expectedInTime, expectedOutTime, visitorType;
    private NotifyGateRemoteConfig notifyGateRemoteConfig;
    private TextView textViewTitle;
    private TextInputLayout nameInputLayout;
    private CountryCodePicker ccp;
    /**
     * Set only in edit mode; updateGuard sends it as visitId.
     */
    private String visitID;
    private LinearLayout todayChildLinearLayout;
    /**
     * True when the arguments carry "flag". It makes submit call updateGuard instead of
     * notifyGuard, stops the Today chip from resetting the time label, and skips the automatic
     * one-hour selection.
     */
    private boolean isNewFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_gate_report_issue, container, false);
        todayChildLinearLayout = view.findViewById(R.id.linearLayoutTimePickDate);
        textViewThirtyMinute = view.findViewById(R.id.textViewThirtyMin);
        textViewOneHour = view.findViewById(R.id.textViewOneHour);
        textViewThirtyMinute.setOnClickListener(this);
        textViewOneHour.setOnClickListener(this);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewDatePick = view.findViewById(R.id.textViewDatePick);
        textViewToday = view.findViewById(R.id.textViewToday);
        textViewTomorrow = view.findViewById(R.id.textViewTomorrow);
        textViewTime = view.findViewById(R.id.textViewTime);
        workTime = view.findViewById(R.id.workTime);
        imageViewBack = view.findViewById(R.id.imageViewBack);
        notifyGate = view.findViewById(R.id.buttonNotifyGuard);
        checkboxDay = view.findViewById(R.id.checkboxDay);
        editTextNumber = view.findViewById(R.id.editTextNumber);
        editTextName = view.findViewById(R.id.editTextName);
        editTextCompany = view.findViewById(R.id.editTextCompany);
        nameInputLayout = view.findViewById(R.id.nameInputLayout);
        ccp = view.findViewById(R.id.ccp);

        // The dial code comes from the selected apartment's society and falls back to 91 when that
        // code is empty, so "44" becomes the int 44.
        int defaultDialCode = TextUtils.isEmpty(DoorUtilities.getInstance().getSelectedResidentApartment().getSociety().getDefaultCountryCode()) ? 91 : Integer.valueOf(DoorUtilities.getInstance().getSelectedResidentApartment().getSociety().getDefaultCountryCode());

        ccp.setCountryForPhoneCode(defaultDialCode);
        ccp.showFlag(false);
        ccp.showNameCode(false);
        DoorUtilities.getInstance().setupPhoneInput(editTextNumber, ccp, ccp.getSelectedCountryCode());

        DoorUtilities.getInstance().setupCountryCodePicker(ccp);
        ccp.setCustomMasterCountries(DoorUtilities.getInstance().getCountryList());

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any name error shown after a failed submit disappears as soon as the name is
                // edited.
                nameInputLayout.setErrorEnabled(false);
            }
        });
        editTextNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text leaves the current error in place, so a "Phone number is required"
                // error from submit stays until something is typed. Trimmed text with anything but
                // digits and spaces, such as "98-76", gets the check_number error, while "98 76"
                // clears it.
                if (editable != null && !editable.toString().isEmpty()) {
                    if (!editable.toString().trim().matches("[0-9 ]+")) {
                        editTextNumber.setError(getString(R.string.check_number));
                    } else {
                        editTextNumber.setError(null);
                    }
                }
            }
        });
        textViewDatePick.setOnClickListener(this);
        textViewToday.setOnClickListener(this);
        textViewTomorrow.setOnClickListener(this);
        workTime.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        notifyGate.setOnClickListener(this);
        checkboxDay.setOnClickListener(this);
        // This runs before the arguments are read, so isNewFlag is still false here. The dates
        // become today and the time label resets to select_time; edit mode then overwrites both
        // below.
        textViewToday.performClick();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Edit mode: the visit's type, window, phone, name and company come from the
            // arguments.
            if (bundle.getBoolean("flag")) {
                isNewFlag = true;
                visitID = bundle.getString("id");

                visitorType = bundle.getString("others_name");
                // Only the first letter of others_name is uppercased, so "WATER TANKER" shows as
                // "Pre-approve Water tanker".
                textViewTitle.setText("Pre-approve " + bundle.getString("others_name").toString().substring(0, 1).toUpperCase() + bundle.getString("others_name").toString().substring(1).toLowerCase());
                textViewTime.setText(bundle.getString("others_time"));
                // others_in_time is epoch milliseconds, and SimpleDateFormat accepts a Number and
                // formats it as a Date.
                String today1 = new SimpleDateFormat("dd/MM/yyyy").format(bundle.getLong("others_in_time"));
                expectedInDate = expectedOutDate = today1;
                Calendar calendar1 = Calendar.getInstance();
                String today2;
                today2 = new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(calendar1.getTimeInMillis()));
                calendar1.add(Calendar.DATE, 1);
                String tomorrow = new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(calendar1.getTimeInMillis()));
                // The stored dd/MM/yyyy string is compared with today and tomorrow to choose the
                // chip. Any other date selects the date-pick chip, labelled in dd/MM/yyyy rather
                // than the picker's "dd MMM, yyyy". The short-window chips are hidden unless the
                // date is today.
                if (today1.equalsIgnoreCase(today2)) {
                    toggleDaySelection(R.id.textViewToday);
                } else if (today1.equalsIgnoreCase(tomorrow)) {
                    todayChildLinearLayout.setVisibility(View.GONE);
                    toggleDaySelection(R.id.textViewTomorrow);
                } else {
                    todayChildLinearLayout.setVisibility(View.GONE);
                    textViewDatePick.setText(today1);
                    toggleDaySelection(R.id.textViewDatePick);
                }
                if (bundle.containsKey("bundle_company")) {
                    editTextCompany.setText(bundle.getString("bundle_company"));
                    editTextCompany.setEnabled(false);
                }
                if (bundle.containsKey("phone")) {
                    // The stored phone is split into its national number and its country code, and
                    // both are locked so the edited visit keeps its contact.
                    editTextNumber.setText(DoorUtilities.getInstance().parsePhoneNumber(bundle.getString("phone")).getNationalNumber() + "");
                    ccp.setCountryForPhoneCode(DoorUtilities.getInstance().parsePhoneNumber(bundle.getString("phone")).getCountryCode());
                    ccp.setCcpClickable(false);
                    editTextNumber.setEnabled(false);
                }
                if (bundle.containsKey("user_name")) {
                    editTextName.setText(bundle.getString("user_name"));
                    editTextName.setEnabled(false);
                }
                // The times come from the same milliseconds as the date, so an edited visit keeps
                // its original window unless a new one is picked.
                expectedInTime = new SimpleDateFormat("HH:mm").format(bundle.getLong("others_in_time"));
                expectedOutTime = new SimpleDateFormat("HH:mm").format(bundle.getLong("others_out_time"));
                AppLogger.debug("Ashok", "onCreateView: " + today2 + "  " + tomorrow);
            } else {
                // New mode: visitorType is the display name of the configured item, and it later
                // selects visitorSubType in notifyGuard.
                notifyGateRemoteConfig = bundle.getParcelable("ITEM");
                textViewTitle.setText("Pre-approve " + notifyGateRemoteConfig.getDisplayName());
                visitorType = notifyGateRemoteConfig.getDisplayName();
                AppLogger.debug("Ashok", "onCreateView: " + visitorType);
            }
        }
        enableButton();
        // This runs after enableButton and always paints the button inactive. The next
        // enableButton call, such as the one-hour click below, sets the real colour. Only the
        // colour changes; submit still validates on its own.
        notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.inactiveBtn));
        // In new mode this preselects a one-hour window that starts at the moment of the click.
        if (getActivity().getIntent() != null && !isNewFlag) {
            if (textViewOneHour != null) {
                textViewOneHour.performClick();
            }
        }
        return view;
    }

    /**
     * Moves date forward by addHour hours in place and formats the result, so an addHour of 0 only
     * formats. Because the Calendar is mutated, repeated calls on one instance add up. HOUR_OF_DAY
     * rolls past midnight: 23:00 plus 2 formats as "01:00" in HH:mm.
     */
    public static String add2Hr(String dateFormat, Calendar date, int addHour) {

        date.add(Calendar.HOUR_OF_DAY, addHour);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String time = sdf.format(date.getTime());

        return time;

    }


    /**
     * Works like add2Hr but moves the time by minutes, so 23:45 plus 30 formats as "00:15" in
     * HH:mm.
     */
    public static String addMinute(String dateFormat, Calendar date, int addMinute) {

        date.add(Calendar.MINUTE, addMinute);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String time = sdf.format(date.getTime());

        return time;

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.textViewOneHour:
                toggleDaySelection(v.getId());
                break;
            case R.id.textViewThirtyMin:
                toggleDaySelection(v.getId());
                break;
            case R.id.textViewToday:
                toggleDaySelection(v.getId());
                // The layout is shown and then decided again by the checkbox, so the short-window
                // chips appear only for a timed visit today.
                todayChildLinearLayout.setVisibility(View.VISIBLE);
                if (checkboxDay.isChecked()) {
                    todayChildLinearLayout.setVisibility(View.GONE);
                } else {
                    todayChildLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.textViewTomorrow:
                toggleDaySelection(v.getId());
                // The short-window chips start at the current moment, so they are hidden for
                // tomorrow.
                todayChildLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.textViewDatePick:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setDatePickerInterface(new DateSetListener() {

                    @Override
                    public void setDate(int day, int month, int year) {
                        // The short-window chips are greyed and hidden because they only apply to
                        // today. Times chosen earlier are kept. Both dates take the picked day as
                        // dd/MM/yyyy, while the label uses "dd MMM, yyyy".
                        resetTodayChildButtons();
                        todayChildLinearLayout.setVisibility(View.GONE);
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day);
                        String dateTitle = new SimpleDateFormat("dd MMM, yyyy").format(cal.getTime());
                        expectedOutDate = expectedInDate = new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
                        textViewDatePick.setText(dateTitle);
                        // v is the date-pick view, so this marks that chip and sets timeForEvent
                        // to "pickedDate", which turns off the past-time checks.
                        toggleDaySelection(v.getId());
                    }
                });
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
                break;
            case R.id.buttonNotifyGuard:
                // A whole-day visit needs both dates, a phone and a name, but no times.
                if (checkboxDay.isChecked()) {
                    nameInputLayout.setErrorEnabled(false);
                    boolean isValidInput = true;
                    // With both dates set, the phone must be non-empty and contain only digits and
                    // spaces. It must have at least 10 characters for code 91, or 9 for any other
                    // code. The length counts the untrimmed text, spaces included, so "98765 4321"
                    // passes for 91.
                    if (!TextUtils.isEmpty(expectedInDate) && !TextUtils.isEmpty(expectedOutDate)) {
                        if (TextUtils.isEmpty(editTextNumber.getText().toString())) {
                            isValidInput = false;
                            editTextNumber.setError("Phone number is required");
                        } else if (!TextUtils.isEmpty(editTextNumber.getText().toString())) {
                            if (!editTextNumber.getText().toString().trim().matches("[0-9 ]+")) {
                                isValidInput = false;
                                editTextNumber.setError(getString(R.string.check_number));
                            } else if (ccp.getSelectedCountryCode().equalsIgnoreCase("91")) {
                                if (editTextNumber.getText().toString().length() < 10) {
                                    isValidInput = false;
                                    editTextNumber.setError(getString(R.string.check_number));
                                }
                            } else if (!ccp.getSelectedCountryCode().equalsIgnoreCase("91")) {
                                if (editTextNumber.getText().toString().length() < 9) {
                                    isValidInput = false;
                                    editTextNumber.setError(getString(R.string.check_number));
                                }
                            }
                        }
                    } else {
                        isValidInput = false;
                        DoorUtilities.getInstance().showToast(getString(R.string.fill_all_details), getContext());
                    }

                    // The name check runs even after earlier checks failed, so phone and name
                    // errors can show together. The request is sent only when the name is present
                    // and every earlier check passed.
                    if (TextUtils.isEmpty(editTextName.getText().toString())) {
                        nameInputLayout.setErrorEnabled(false);
                        isValidInput = false;
                        nameInputLayout.setError("Name is required");
                    } else if (isValidInput) {
                        if (isNewFlag) {
                            updateGuard();
                        } else {
                            notifyGuard();
                        }
                    }

                } else {
                    // A timed visit needs both dates, both times, a phone and a name, and its
                    // start must not have passed today.
                    nameInputLayout.setErrorEnabled(false);
                    boolean isValidInput = true;
                    if (!TextUtils.isEmpty(expectedInDate) && !TextUtils.isEmpty(expectedOutDate)) {
                        // The same phone rules as the whole-day branch apply, reached only once
                        // both times are set.
                        if (TextUtils.isEmpty(expectedInTime) || TextUtils.isEmpty(expectedOutTime)) {
                            isValidInput = false;
                            DoorUtilities.getInstance().showToast(getString(R.string.fill_all_details), getContext());
                        } else if (TextUtils.isEmpty(editTextNumber.getText().toString())) {
                            isValidInput = false;
                            editTextNumber.setError("Phone number is required");
                        } else if (!TextUtils.isEmpty(editTextNumber.getText().toString())) {
                            if (!editTextNumber.getText().toString().trim().matches("[0-9 ]+")) {
                                isValidInput = false;
                                editTextNumber.setError(getString(R.string.check_number));
                            } else if (ccp.getSelectedCountryCode().equalsIgnoreCase("91")) {
                                if (editTextNumber.getText().toString().length() < 10) {
                                    isValidInput = false;
                                    editTextNumber.setError(getString(R.string.check_number));
                                }
                            } else if (!ccp.getSelectedCountryCode().equalsIgnoreCase("91")) {
                                if (editTextNumber.getText().toString().length() < 9) {
                                    isValidInput = false;
                                    editTextNumber.setError(getString(R.string.check_number));
                                }
                            }
                        }
                    } else {
                        isValidInput = false;
                        DoorUtilities.getInstance().showToast(getString(R.string.fill_all_details), getContext());
                    }

                    // A missing name stops here, before the time-label and past-time checks.
                    if (TextUtils.isEmpty(editTextName.getText().toString())) {
                        nameInputLayout.setErrorEnabled(true);
                        nameInputLayout.setError("Name is required");
                        break;
                    }
                    // A label that still reads select_time means no window was chosen on this
                    // screen.
                    if (!checkboxDay.isChecked() && textViewTime.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_time))) {
                        DoorUtilities.getInstance().showToast(getString(R.string.fill_all_details), getContext());
                        break;
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

                    Calendar calender = Calendar.getInstance();

                    // A start picked as "14:05" and submitted at "14:10" compares greater and is
                    // refused unless it came from a chip.
                    String currentTime = dateFormat.format(calender.getTime());
                    // This is a plain string comparison of zero-padded "HH:mm" values, which
                    // orders times correctly within one day. Clearing expectedInTime here forces
                    // the user to pick a time again before the next submit passes validation. A
                    // chip window starts at the tap, so minutes spent on the form do not count.
                    if (!startsNow && "today".equalsIgnoreCase(timeForEvent) && currentTime != null && expectedInTime != null && currentTime.compareTo(expectedInTime) > 0) {
                        // the chosen start time has already passed
                        expectedInTime = null;
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.check_booking_start_time), getContext());
                        break;
                    }

                    // isValidInput can still be false from the date or phone checks. In that case
                    // nothing is sent and the errors set above stay visible.
                    if (isValidInput) {
                        if (isNewFlag) {
                            updateGuard();
                        } else {
                            notifyGuard();
                        }
                    }
                }
                break;
            case R.id.imageViewBack:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.workTime:
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.setTimePickerInterface(new TimeSetListener() {
                    @Override
                    public void setTime(int hour, int min, String dateTime) {

                    }

                    @Override
                    public void setTime(int hour, int min) {
                        // For today, a time earlier than the current hour and minute is refused
                        // with a toast and nothing changes; the current minute itself is allowed.
                        // At 14:30, picking 14:29 is refused and 14:30 is accepted. Tomorrow and
                        // picked dates accept any time.
                        if ("today".equalsIgnoreCase(timeForEvent)) {
                            Calendar cal = Calendar.getInstance();
                            int h = cal.get(Calendar.HOUR_OF_DAY);
                            int m = cal.get(Calendar.MINUTE);
                            if (hour < h) {
                                DoorUtilities.getInstance().showToast("Please select after time", getActivity());
                                return;
                            } else if (hour == h) {
                                if (m > min) {
                                    DoorUtilities.getInstance().showToast("Please select after time", getActivity());
                                    return;
                                }
                            }
                        }
                        // The picked hour and minute go onto today's Calendar, and only its time
                        // of day is used.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        cal.set(Calendar.MINUTE, min);

                        // add2Hr advances cal in place, so the displayed end is computed on the
                        // copy endCal and expectedOutTime is taken last from cal. Picking 14:05
                        // shows "02:05PM - 04:05PM", with in "14:05" and out "16:05".
                        String startTime = add2Hr("hh:mma", cal, 0);
                        expectedInTime = add2Hr("HH:mm", cal, 0);
                        // A picked time is checked against the clock again on submit, unlike a
                        // chip window.
                        startsNow = false;
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTimeInMillis(cal.getTimeInMillis());
                        String endTime = add2Hr("hh:mma", endCal, 2);
                        expectedOutTime = add2Hr("HH:mm", cal, 2);
                        textViewTime.setText(startTime + " - " + endTime);
                        textViewTime.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        AppLogger.debug("Ashok", "setTime: " + expectedInTime + "   " + expectedOutTime);
                        enableButton();
                        // A custom time greys the short-window chips but keeps the day chip
                        // selected.
                        resetTodayChildButtons();

                    }
                });
                //show timepicker

                if (!checkboxDay.isChecked()) {
                    timePickerFragment.show(getActivity().getSupportFragmentManager(), "TAG");
                } else {
                    // No time picker opens while whole day is ticked, because those visits send
                    // dates only.
                    DoorUtilities.getInstance().showToast("Your delivery time is whole day", getContext());
                }
                break;
            case R.id.checkboxDay:
                // Ticking whole day hides the short-window chips. Unticking shows them again only
                // when Today is the selected day. enableButton then recolours the button for the
                // new mode.
                if (checkboxDay.isChecked()) {
                    todayChildLinearLayout.setVisibility(View.GONE);
                } else {
                    if (timeForEvent != null && timeForEvent.equalsIgnoreCase("today")) {
                        todayChildLinearLayout.setVisibility(View.VISIBLE);
                    }

                }
                enableButton();
                break;
        }
    }

    /**
     * Greys only the two short-window chips and leaves the day chips as they are. Both chips share
     * one drawable.
     */
    private void resetTodayChildButtons() {
        GradientDrawable unselectedBg = DoorUtilities.getInstance().createBorderedDrawable(getContext(), R.color.chip_unselected_bg, R.color.border_inactive);
        textViewThirtyMinute.setElevation(0);
        textViewOneHour.setElevation(0);
        textViewThirtyMinute.setBackgroundDrawable(unselectedBg);
        textViewThirtyMinute.setTextColor(getResources().getColor(R.color.disabledButton));
        textViewOneHour.setBackgroundDrawable(unselectedBg);
        textViewOneHour.setTextColor(getResources().getColor(R.color.disabledButton));
    }

    /**
     * Only sets colours, the submit button's background and the time label's text; it never blocks
     * clicks. For whole day the button is active when either date is set. For timed visits,
     * because || binds last, it is inactive when expectedOutTime is empty or when both dates and
     * expectedInTime are all empty. So dates plus a one-hour window give colorPrimary.
     */
    public void enableButton() {
        if (checkboxDay.isChecked()) {
            if (TextUtils.isEmpty(expectedInDate) && TextUtils.isEmpty(expectedOutDate)) {
                notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.inactiveBtn));
            } else {
                notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.colorPrimary));
            }
            // The time label is greyed in whole-day mode because the request leaves the times out.
            textViewTime.setTextColor(getResources().getColor(R.color.inactiveBtn));
        } else {
            if ((TextUtils.isEmpty(expectedInDate) && TextUtils.isEmpty(expectedOutDate) && TextUtils.isEmpty(expectedInTime)) || TextUtils.isEmpty(expectedOutTime)) {
                notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.inactiveBtn));
            } else {
                notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.colorPrimary));
            }
            textViewTime.setTextColor(getResources().getColor(R.color.editTextCursor));
        }
    }

    /**
     * Greys all five chips, then highlights the chosen one and updates the shared fields for it.
     * Day chips set timeForEvent and both dates but keep any chosen times. Short-window chips set
     * the times but leave timeForEvent and the dates as they were. enableButton runs again at the
     * end so the button reflects the new values.
     */
    private void toggleDaySelection(int viewId) {
        enableButton();
        GradientDrawable btnUnselectedBg = DoorUtilities.getInstance().createBorderedDrawable(getContext(), R.color.chip_unselected_bg, R.color.border_inactive);
        GradientDrawable btnSelectedBg = DoorUtilities.getInstance().createBorderedDrawable(getContext(), R.color.activeBtn, R.color.color_white);
        textViewToday.setElevation(0);
        textViewTomorrow.setElevation(0);
        textViewDatePick.setElevation(0);
        textViewThirtyMinute.setElevation(0);
        textViewOneHour.setElevation(0);

        textViewToday.setBackgroundDrawable(btnUnselectedBg);
        textViewToday.setTextColor(getResources().getColor(R.color.disabledButton));
        textViewTomorrow.setBackgroundDrawable(btnUnselectedBg);
        textViewTomorrow.setTextColor(getResources().getColor(R.color.disabledButton));
        textViewDatePick.setBackgroundDrawable(btnUnselectedBg);
        textViewDatePick.setTextColor(getResources().getColor(R.color.disabledButton));
        textViewThirtyMinute.setBackgroundDrawable(btnUnselectedBg);
        textViewThirtyMinute.setTextColor(getResources().getColor(R.color.disabledButton));
        textViewOneHour.setBackgroundDrawable(btnUnselectedBg);
        textViewOneHour.setTextColor(getResources().getColor(R.color.disabledButton));


        switch (viewId) {
            case R.id.textViewDatePick:
                timeForEvent = "pickedDate";
                textViewDatePick.setBackgroundDrawable(btnSelectedBg);
                textViewDatePick.setTextColor(getResources().getColor(R.color.color_white));
                textViewDatePick.setElevation(10);
                break;
            case R.id.textViewToday:
                timeForEvent = "today";
                textViewToday.setBackgroundDrawable(btnSelectedBg);
                textViewToday.setTextColor(getResources().getColor(R.color.color_white));

                // Choosing Today clears the picked-date label. The time label resets only in new
                // mode, so an edited visit keeps its stored window text.
                textViewDatePick.setText("Pick a date");
                Calendar cal = Calendar.getInstance();
                expectedOutDate = expectedInDate = new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
                textViewToday.setElevation(10);
                if (!isNewFlag) {
                    textViewTime.setText(getResources().getString(R.string.select_time));
                    textViewTime.setTextColor(getContext().getResources().getColor(R.color.editTextCursor));
                }
                break;
            case R.id.textViewTomorrow:
                timeForEvent = "tomorrow";
                textViewTomorrow.setBackgroundDrawable(btnSelectedBg);
                textViewTomorrow.setTextColor(getResources().getColor(R.color.color_white));
                // Unlike Today, Tomorrow leaves the time label and any chosen times unchanged.
                textViewDatePick.setText("Pick a date");
                Calendar tomodate = Calendar.getInstance();
                tomodate.add(Calendar.DATE, 1);
                expectedOutDate = expectedInDate = new SimpleDateFormat("dd/MM/yyyy").format(tomodate.getTime());
                textViewTomorrow.setElevation(10);
                break;
            case R.id.textViewThirtyMin:
                // The Today chip was greyed above, so it is highlighted again. These chips are
                // only visible while Today is selected.
                textViewToday.setBackgroundDrawable(btnSelectedBg);
                textViewToday.setTextColor(getResources().getColor(R.color.color_white));

                textViewThirtyMinute.setBackgroundDrawable(btnSelectedBg);
                textViewThirtyMinute.setTextColor(getResources().getColor(R.color.color_white));
                textViewThirtyMinute.setElevation(10);

                // Start and end both come from the moment of the tap. A tap at 09:50 shows
                // "09:50AM - 10:20AM", with in "09:50" and out "10:20". The label's end uses a
                // second Calendar, and expectedOutTime adds 30 minutes to the start Calendar.
                Calendar calendar30Min = Calendar.getInstance();
                String thirtyMinStart = addMinute("hh:mma", calendar30Min, 0);
                expectedInTime = addMinute("HH:mm", calendar30Min, 0);
                startsNow = true;
                Calendar calendar30MinEnd = Calendar.getInstance();
                calendar30Min.setTimeInMillis(calendar30Min.getTimeInMillis());
                String thirtyMinEnd = addMinute("hh:mma", calendar30MinEnd, 30);
                expectedOutTime = addMinute("HH:mm", calendar30Min, 30);

                textViewTime.setText(thirtyMinStart + " - " + thirtyMinEnd);
                break;
            case R.id.textViewOneHour:
                textViewToday.setBackgroundDrawable(btnSelectedBg);
                textViewToday.setTextColor(getResources().getColor(R.color.color_white));

                textViewOneHour.setBackgroundDrawable(btnSelectedBg);
                textViewOneHour.setTextColor(getResources().getColor(R.color.color_white));
                textViewOneHour.setElevation(10);

                // The one-hour window follows the same steps with hours: a tap at 09:50 shows
                // "09:50AM - 10:50AM", with in "09:50" and out "10:50".
                Calendar calendarOneHour = Calendar.getInstance();
                String oneHourStart = add2Hr("hh:mma", calendarOneHour, 0);
                expectedInTime = add2Hr("HH:mm", calendarOneHour, 0);
                startsNow = true;
                Calendar calendarOneHourEnd = Calendar.getInstance();
                calendarOneHourEnd.setTimeInMillis(calendarOneHourEnd.getTimeInMillis());
                String oneHourEnd = add2Hr("hh:mma", calendarOneHourEnd, 1);
                expectedOutTime = add2Hr("HH:mm", calendarOneHour, 1);

                textViewTime.setText(oneHourStart + " - " + oneHourEnd);
                break;

        }
        enableButton();

    }

    /**
     * Posts a new pre-approval to visit/request. It is called only from the submit click after
     * validation, and it reads the form and the shared date and time fields directly.
     */
    private void notifyGuard() {
        ApiCallback<Response> apiCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Status 1 means success: the visitors screen opens, this activity closes and a
                // toast names the visitor. Any other status shows the server message, or a generic
                // one when that message is null or empty.
                if (response.getSts() == 1) {
                    Intent intent = new Intent(getActivity(), VisitorsActivity.class);
                    intent.putExtra("bundleTitleKey", true);
                    startActivity(intent);
                    getActivity().finish();
                    DoorUtilities.getInstance().showDedupedToast(getString(R.string.visitor_added_success) + editTextName.getText().toString().trim(), getActivity());
                } else if (response.getMsg() != null && response.getMsg().length() > 0) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), getActivity());
                } else {
                    DoorUtilities.getInstance().showToast("Something went wrong", getActivity());
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        List<Info> list = new ArrayList<>();
        // A single visitor entry holds the trimmed name, the phone formatted with the selected
        // country code, and the company or an empty string. It is sent as a JSON array under
        // visitorInfo.
        Info info = new Info(editTextName.getText().toString().trim(), DoorUtilities.getInstance().formatPhoneNumber(editTextNumber.getText().toString().trim(), ccp.getSelectedCountryCode()));
        info.setCompany(TextUtils.isEmpty(editTextCompany.getText().toString().trim()) ? "" : editTextCompany.getText().toString().trim());
        list.add(info);
        if (list.isEmpty()) {
            DoorUtilities.getInstance().showToast(getString(R.string.no_email_address_add_contact), getContext());
            return;
        }

        Map<String, String> params = new HashMap<>();
        // visitorType is always "SERVICES" here; the selected type goes in visitorSubType below.
        params.put("visitorType", "SERVICES");
        Gson gson = new Gson();
        String visitsInfo = gson.toJson(list);
        params.put("visitorInfo", visitsInfo);
        // Whole day sends bare dd/MM/yyyy dates. Otherwise each value is "dd/MM/yyyy HH:mm", so a
        // 14:05 to 16:05 window ends in "14:05" and "16:05".
        if (checkboxDay.isChecked()) {
            params.put("expectedInTime", expectedInDate);
            params.put("expectedOutTime", expectedOutDate);
        } else {
            params.put("expectedInTime", expectedInDate + " " + expectedInTime);
            params.put("expectedOutTime", expectedOutDate + " " + expectedOutTime);
        }
        params.put("note", "");
        params.put("issueToType", TextUtils.isEmpty(editTextCompany.getText().toString().trim()) ? "" : editTextCompany.getText().toString().trim());
        String company = !TextUtils.isEmpty(editTextCompany.getText().toString().trim()) ? editTextCompany.getText().toString().trim() : "";
        params.put("company", company);
        // Four display names, matched ignoring case, map to fixed sub-type codes. Any other type
        // is sent as its display name.
        if (visitorType.equalsIgnoreCase("Water Tanker")) {
            params.put("visitorSubType", "WATERTANKER");
        } else if (visitorType.equalsIgnoreCase("Gym Instructor")) {
            params.put("visitorSubType", "GYM");
        } else if (visitorType.equalsIgnoreCase("Yoga Instructor")) {
            params.put("visitorSubType", "YOGA");
        } else if (visitorType.equalsIgnoreCase("Sport teacher")) {
            params.put("visitorSubType", "SPORT");
        } else {
            params.put("visitorSubType", visitorType);
        }
        // apartmentId is sent only when a current apartment is set in AppState.
        if (AppState.INSTANCE.getCurrentApartment() != null)
            params.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
        // The request runs with a progress dialog on the activity's fragment manager, and its
        // response reaches apiCallback.
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/request", params, Request.Method.POST, apiCallback, Response.class).executeWithProgress("Please wait...", getActivity().getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<>();
        // The event name ends with the day key, as in "InviteOtherstoday". It is logged right
        // after the request starts, whatever the response turns out to be.
        DoorUtilities.getInstance().logEventAsync("NotifyGate", "InviteOthers" + timeForEvent, map);
    }

    /**
     * Updates the visit named by visitID and sends visitorType unchanged. It shares the date and
     * time format and the response status check with notifyGuard. Result 300 tells the
     * calling screen the edit finished.
     */
    private void updateGuard() {
        ApiCallback<Response> apiCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Any status other than 1 shows the server message or a generic one and leaves the
                // screen open for another attempt.
                if (response.getSts() != 1) {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), getActivity());
                    } else {
                        DoorUtilities.getInstance().showToast("Something went wrong", getActivity());
                    }
                    return;
                }
                if (isNewFlag) {
                    getActivity().setResult(300);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), VisitorsActivity.class);
                    intent.putExtra("bundleTitleKey", true);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        List<Info> list = new ArrayList<>();
        // Unlike notifyGuard, this Info carries no company, and neither visitorSubType nor
        // apartmentId is sent. The company text goes only in issueToType.
        Info info = new Info(editTextName.getText().toString().trim(), DoorUtilities.getInstance().formatPhoneNumber(editTextNumber.getText().toString().trim(), ccp.getSelectedCountryCode()));
        list.add(info);
        if (list.isEmpty()) {
            DoorUtilities.getInstance().showToast(getString(R.string.no_email_address_add_contact), getContext());
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The type is sent exactly as it came from others_name, without the sub-type mapping.
        params.put("visitorType", visitorType);
        Gson gson = new Gson();
        String visitsInfo = gson.toJson(list);
        params.put("visitorInfo", visitsInfo);
        if (checkboxDay.isChecked()) {
            params.put("expectedInTime", expectedInDate);
            params.put("expectedOutTime", expectedOutDate);
        } else {
            params.put("expectedInTime", expectedInDate + " " + expectedInTime);
            params.put("expectedOutTime", expectedOutDate + " " + expectedOutTime);
        }
        params.put("note", "");
        params.put("issueToType", editTextCompany.getText().toString().trim());
        // visitId ties this update to the visit that opened the screen in edit mode.
        params.put("visitId", visitID);
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/update", params, Request.Method.POST, apiCallback, Response.class).executeWithProgress("Please wait...", getActivity().getSupportFragmentManager());
    }

}
