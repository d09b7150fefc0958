/*
 * Runs the screen where a resident pre-approves a cab at the gate: they pick a cab company from a
 * horizontal list, a day (today, tomorrow or a picked date), a time window and the cab's number,
 * and the fragment then posts a new visit request or, in edit mode, a visit update. onCreateView
 * wires the views, builds the company list from the cache and the remote company list, applies the
 * Today defaults and then overlays any values passed in the arguments bundle. The chosen window
 * lives in four string fields, dates as dd/MM/yyyy and times as HH:mm, which enableButton, the
 * submit checks and both request builders all read. A stored preference decides whether the cab
 * number is one free-text field or four single-character boxes fed from a hidden EditText. After
 * each new request the company list is saved with the chosen company first, and the next time the
 * screen opens its list is built from that saved order.
 */
package com.app.nobrokerhood.fragments;

import listeners.DateSetListener;
import ClickListeners.EnableButtonListener;
import ClickListeners.TimeSetListener;
import ClickListeners.ApiCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.NotifyGateSearchActivity;
import com.app.nobrokerhood.activities.VisitorsActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Info;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.app.nobrokerhood.models.Response;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.NotifyGateAdapter;
import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

import prefs.PreferenceStore;

/**
 * The fragment is its own listener for clicks, for text and key events on the hidden PIN field,
 * and for focus on the four PIN boxes. It is also passed to NotifyGateAdapter as its
 * EnableButtonListener, so the submit button's look can be refreshed from the list.
 */
public class NotifyGateCabFragment extends SuperFragment implements View.OnClickListener, EnableButtonListener, TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Row with the 30-minute and one-hour quick chips; onClick shows it only while Today is the
     * chosen day.
     */
    private LinearLayout todayChildLinearLayout;
    private Button notifyGate;
    TextView textViewDatePick;
    TextView textViewThirtyMinute;
    TextView textViewOneHour;
    TextView textViewTime;
    private RelativeLayout workTime;
    /**
     * The four visible boxes only display characters; typing goes into mPinHiddenEditText, and
     * afterTextChanged copies it out one character per box.
     */
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    /**
     * Holds the real short cab number in default mode; its text is what gets sent as vehicleNo and
     * what is checked for length 4.
     */
    private EditText mPinHiddenEditText;
    private TextView textViewTitle;
    private ImageView imageViewBack;
    private LinearLayout linearLayout;
    private ImageView imageViewMore;
    TextView textViewToday;
    /**
     * The window sent to the server is expectedInDate + " " + expectedInTime, giving a "dd/MM/yyyy
     * HH:mm" string; a null or empty value in any of these four fields keeps the button disabled
     * and blocks submission.
     */
    private String expectedInDate;
    private String expectedInTime;
    private String expectedOutDate;
    private String expectedOutTime;
    private TextInputLayout otherWrapper;
    private RecyclerView recyclerView;
    private EditText editTextOther;
    private NotifyGateAdapter horizontalNotifyGateAdapter;
    /**
     * Backs the company RecyclerView; the adapter's selected position is used as an index into
     * this list everywhere, so items must not be reordered while a selection is live.
     */
    private ArrayList<NotifyGateRemoteConfig> horizontalCabCompanyList;
    /**
     * Visit id from the arguments bundle, sent only by updateCab.
     */
    private String visitID;
    TextView textViewTomorrow;
    /**
     * Edit mode, read from the "flag" argument: submission goes to updateCab, choosing other cabs
     * is refused, and choosing Today keeps the existing time.
     */
    private boolean isFlag;
    /**
     * Company list read from preferences in populateRecyclerView; when non-empty it supplies the
     * first list entries in place of the remote list.
     */
    private ArrayList<NotifyGateRemoteConfig> cachedCabCompanyList;
    private EditText editTextVehicleNumber;
    private TextInputLayout vehicleNumberWrapper;
    /**
     * Company name from the "selected_cab" argument; the request builders fall back to it when
     * nothing is selected in the adapter.
     */
    private String selectedCompany;
    /**
     * Chooses free-text vehicle entry (true) or four-box entry (false); overwritten from the
     * ENABLE_FULL_VEHICLE_CAPTURE_VISIT preference in onCreateView.
     */
    private Boolean isFullVehicleNumber = true;
    private LinearLayout ll_full_vehicle_number;
    private LinearLayout ll_cab_default;
    private TextInputLayout cabNumberInput;


    /**
     * Both lists start empty so they are non-null before onCreateView; populateRecyclerView then
     * replaces horizontalCabCompanyList with a new list.
     */
    public NotifyGateCabFragment() {
        horizontalCabCompanyList = new ArrayList<>();
        cachedCabCompanyList = new ArrayList<>();
    }

    /**
     * Validates the free-text vehicle number on every edit and refreshes the button only once the
     * text is valid. It is attached in onCreateView after any prefilled number is set, and again
     * by onClick after a failed submit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed text decides the case: "" gives the blank error, "KA01" (4 characters) gives
            // the minimum-6 error, and "KA01AB" clears the error and calls enableButton.
            if (TextUtils.isEmpty(editTextVehicleNumber.getText().toString().trim())) {
                vehicleNumberWrapper.setErrorEnabled(true);
                vehicleNumberWrapper.setError(getContext().getString(R.string.field_can_t_be_blank));
            } else if (!TextUtils.isEmpty(editTextVehicleNumber.getText().toString().trim()) && editTextVehicleNumber.getText().toString().trim().length() < 6) {
                vehicleNumberWrapper.setErrorEnabled(true);
                vehicleNumberWrapper.setError(getContext().getString(R.string.min_6_character));
            } else {
                vehicleNumberWrapper.setErrorEnabled(false);
                enableButton();
            }
        }
    };
    /**
     * Set by toggleDaySelection to "today", "tomorrow" or "pickedDate". The time picker and
     * notifyOrUpdate reject past times only when it is "today", and notifyCab appends it to the
     * analytics event name, as in "InviteCabtoday".
     */
    private String timeForEvent = "";

    /**
     * Returns the simple class name as the fragment's name.
     */
    @Override
    public String getFragmentName() {
        return NotifyGateCabFragment.class.getSimpleName();
    }

    /**
     * Builds the screen in a fixed order: bind views, fill the company list, apply Today defaults,
     * choose the vehicle entry mode, overlay the bundle arguments, then attach the vehicle watcher
     * and, outside edit mode, preselect a one-hour window starting now.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_view_layout, container, false);
        todayChildLinearLayout = view.findViewById(R.id.todayChildButtons);
        textViewThirtyMinute = view.findViewById(R.id.textViewThirtyMinutes);
        textViewOneHour = view.findViewById(R.id.textViewOneHour);
        textViewThirtyMinute.setOnClickListener(this);
        textViewOneHour.setOnClickListener(this);
        mPinFirstDigitEditText = view.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = view.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = view.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = view.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = view.findViewById(R.id.pin_hidden_edittext);
        editTextOther = view.findViewById(R.id.editTextOther);
        vehicleNumberWrapper = view.findViewById(R.id.vehicleNumberWrapper);
        editTextVehicleNumber = view.findViewById(R.id.editTextVehicleNumber);
        ll_full_vehicle_number = view.findViewById(R.id.ll_full_vehicle_number);
        ll_cab_default = view.findViewById(R.id.ll_cab_default);
        editTextOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                otherWrapper.setErrorEnabled(false);
            }
        });
        // Called only after all PIN views are bound, because it registers listeners on each of
        // them.
        setPINListeners();
        textViewTitle = view.findViewById(R.id.bundleTitle);
        textViewTitle.setText("Pre-approve cab");
        textViewDatePick = view.findViewById(R.id.textViewDatePick);
        textViewToday = view.findViewById(R.id.textViewToday);
        textViewTomorrow = view.findViewById(R.id.textViewTomorrow);
        textViewTime = view.findViewById(R.id.textViewTime);
        workTime = view.findViewById(R.id.workTime);
        imageViewBack = view.findViewById(R.id.imageViewBack);
        imageViewMore = view.findViewById(R.id.imageViewArrowForMore);
        linearLayout = view.findViewById(R.id.linearLayoutForMore);
        otherWrapper = view.findViewById(R.id.otherWrapper);
        notifyGate = view.findViewById(R.id.notifyGate);
        cabNumberInput = view.findViewById(R.id.cabNumberInput);
        recyclerView = view.findViewById(R.id.horizontalRecylcerView);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before enableButton runs on the next line, since enableButton
        // reads its selected position.
        populateRecyclerView();
        enableButton();
        textViewDatePick.setOnClickListener(this);
        textViewToday.setOnClickListener(this);
        textViewTomorrow.setOnClickListener(this);
        workTime.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        notifyGate.setOnClickListener(this);
        // Runs onClick for Today before the bundle is read, while isFlag is still false, so the
        // time label is reset to its placeholder, expectedInTime is cleared and both dates are set
        // to today's date.
        textViewToday.performClick();
        // The enableButton calls made earlier in this method used the field's initial value, true.
        isFullVehicleNumber = PreferenceStore.getInstance().getBoolean(getActivity(), "ENABLE_FULL_VEHICLE_CAPTURE_VISIT", false);

        if (isFullVehicleNumber) {
            ll_full_vehicle_number.setVisibility(View.VISIBLE);
            ll_cab_default.setVisibility(View.GONE);

        } else {
            ll_full_vehicle_number.setVisibility(View.GONE);
            ll_cab_default.setVisibility(View.VISIBLE);
        }
        // Arguments are present when the screen opens an existing visit; each key is optional and
        // overrides the Today defaults set above.
        Bundle bundle = getArguments();
        if (
                bundle != null) {
            isFlag = bundle.getBoolean("flag");
            if (bundle.containsKey("cab_number")) {
                String cab_number = bundle.getString("cab_number");
                // Setting the hidden field fires afterTextChanged, which copies up to four
                // characters into the boxes and refreshes the button.
                mPinHiddenEditText.setText(cab_number);
                // The number is split into single-character pieces. More than five pieces switches
                // to the free-text field, filled and locked; exactly five fills the four boxes
                // from pieces 1 to 4 and locks them. Any other count leaves the boxes as set by
                // the hidden field.
                List<String> cab_number_array = Arrays.asList(cab_number.trim().split(""));
                if (cab_number_array != null && cab_number_array.size() > 5) {

                    {
                        // The vehicle watcher is not attached yet, so this prefill triggers no
                        // validation error.
                        editTextVehicleNumber.setText(cab_number);
                        editTextVehicleNumber.setEnabled(false);
                        ll_full_vehicle_number.setVisibility(View.VISIBLE);
                        ll_cab_default.setVisibility(View.GONE);


                    }
                } else {
                    if (cab_number_array != null && cab_number_array.size() == 5) {
                        mPinFirstDigitEditText.setText(cab_number_array.get(1));
                        mPinSecondDigitEditText.setText(cab_number_array.get(2));
                        mPinThirdDigitEditText.setText(cab_number_array.get(3));
                        mPinForthDigitEditText.setText(cab_number_array.get(4));
                        mPinHiddenEditText.setEnabled(false);
                        mPinFirstDigitEditText.setEnabled(false);
                        mPinSecondDigitEditText.setEnabled(false);
                        mPinThirdDigitEditText.setEnabled(false);
                        mPinForthDigitEditText.setEnabled(false);

                    }
                    ll_full_vehicle_number.setVisibility(View.GONE);
                    ll_cab_default.setVisibility(View.VISIBLE);

                }
            }
            if (bundle.containsKey("selected_cab")) {
                selectedCompany = bundle.getString("selected_cab");
                selectedCab(bundle.getString("selected_cab"));
            }
            // The time label is filled from the "cab_time" string, while the check and the
            // timestamps below use "cab_in_time".
            if (bundle.containsKey("cab_in_time")) {
                textViewTime.setText(bundle.getString("cab_time"));
            }
            if (bundle.containsKey("id")) {
                visitID = bundle.getString("id");
            }
            if (bundle.containsKey("cab_in_time")) {
                // Formats the arrival timestamp as dd/MM/yyyy and compares it with today's and
                // tomorrow's dates in the same format to choose which day chip to highlight; any
                // other date is written on the date-pick chip.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String date = sdf.format(bundle.getLong("cab_in_time"));
                expectedInDate = date;
                expectedOutDate = date;
                Calendar calendar = Calendar.getInstance();
                String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTimeInMillis());
                calendar.add(Calendar.DATE, 1);
                String nextDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTimeInMillis());
                if (date.equalsIgnoreCase(todayDate)) {
                    // isFlag has already been read here, so in edit mode toggleDaySelection keeps
                    // the time label; the in and out times are then taken from the bundle below.
                    toggleDaySelection(R.id.textViewToday);
                } else if (date.equalsIgnoreCase(nextDate)) {
                    toggleDaySelection(R.id.textViewTomorrow);
                } else {
                    textViewDatePick.setText(date);
                    toggleDaySelection(R.id.textViewDatePick);
                }
                // Times come from the two epoch-millisecond arguments as 24-hour HH:mm, for
                // example 14:30 and 16:30.
                expectedInTime = new SimpleDateFormat("HH:mm").format(bundle.getLong("cab_in_time"));
                expectedOutTime = new SimpleDateFormat("HH:mm").format(bundle.getLong("cab_out_time"));
                AppLogger.log("Morgan", "onCreateView: " + todayDate + "  " + nextDate);
            }

        }
        imageViewMore.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground(getContext(), R.color.disableColor));
        // Attached only after the prefill above, so a number passed in the arguments is not
        // flagged while the screen loads.
        editTextVehicleNumber.addTextChangedListener(textWatcher);

        // Outside edit mode this preselects a window from now to one hour later, and the Today
        // chip stays highlighted.
        if (getActivity().getIntent() != null && !isFlag) {
            if (textViewOneHour != null)
                textViewOneHour.performClick();
        }
        return view;
    }

    /**
     * Handles every clickable view in the layout, switching on its id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notifyGate:
                // Checks run in order: both dates set, both times set, and the time label changed
                // from its placeholder. Only then is the vehicle number checked in the active
                // entry mode before notifyOrUpdate is called.
                if (TextUtils.isEmpty(expectedInDate) || TextUtils.isEmpty(expectedOutDate)) {
                    DoorUtilities.getInstance().showToast(getString(R.string.invalid_time_error), getContext());
                } else if (TextUtils.isEmpty(expectedInTime) || TextUtils.isEmpty(expectedOutTime)) {
                    DoorUtilities.getInstance().showToast(getString(R.string.invalid_time_error), getContext());
                } else if (textViewTime.getText().toString().equalsIgnoreCase(getResources().getString(R.string.cab_time_string))) {
                    DoorUtilities.getInstance().showToast(getString(R.string.invalid_time_error), getContext());
                } else {

                    // On a failed check the shared watcher is attached so the error updates as the
                    // user corrects the text.
                    if (isFullVehicleNumber) {
                        if (TextUtils.isEmpty(editTextVehicleNumber.getText().toString().trim())) {
                            vehicleNumberWrapper.setErrorEnabled(true);
                            vehicleNumberWrapper.setError(getContext().getString(R.string.field_can_t_be_blank));
                            editTextVehicleNumber.addTextChangedListener(textWatcher);
                        } else if (!TextUtils.isEmpty(editTextVehicleNumber.getText().toString().trim()) && editTextVehicleNumber.getText().toString().trim().length() < 6) {
                            vehicleNumberWrapper.setErrorEnabled(true);
                            vehicleNumberWrapper.setError(getContext().getString(R.string.min_6_character));
                            editTextVehicleNumber.addTextChangedListener(textWatcher);
                        } else {
                            notifyOrUpdate();
                        }
                    } else {
                        // Default mode needs exactly four characters in the hidden field; "123"
                        // shows the valid-cab-number toast.
                        if (mPinHiddenEditText.getText().length() != 4) {
                            DoorUtilities.getInstance().showToast(getString(R.string.valid_cab_number), getContext());
                        } else {
                            notifyOrUpdate();
                        }
                    }
                }
                break;
            case R.id.imageViewBack:
                getActivity().finish();
                break;
            case R.id.workTime:
                // The picked start time gives a two-hour window. For today, a start earlier than
                // the current hour and minute is refused with a toast.
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.setTimePickerInterface(new TimeSetListener() {
                    @Override
                    public void setTime(int hour, int min, String format) {

                    }

                    @Override
                    public void setTime(int hour, int min) {
                        // Example with the clock at 10:30: picking 9:45 fails on the hour, 10:15
                        // fails on the minute, and 10:30 or later passes.
                        if ("today".equalsIgnoreCase(timeForEvent)) {
                            Calendar now = Calendar.getInstance();
                            int startHour = now.get(Calendar.HOUR_OF_DAY);
                            int startMinute = now.get(Calendar.MINUTE);
                            if (hour < startHour) {
                                DoorUtilities.getInstance().showToast("Please select after time", getActivity());
                                return;
                            } else if (hour == startHour) {
                                if (startMinute > min) {
                                    DoorUtilities.getInstance().showToast("Please select after time", getActivity());
                                    return;
                                }
                            }
                        }
                        // Only hour and minute are replaced, so the date part of cal is the
                        // current date; the date sent comes from expectedInDate instead.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        cal.set(Calendar.MINUTE, min);
                        String startTime = add2Hr("hh:mma", cal, 0);
                        expectedInTime = add2Hr("HH:mm", cal, 0);
                        Calendar endCal = Calendar.getInstance();
                        // add2Hr moves the Calendar it is given, so the display end time is
                        // computed on a copy. expectedOutTime then moves cal itself, which is not
                        // read again. Picking 14:00 gives 14:00, 16:00 and a label like "02:00PM -
                        // 04:00PM".
                        endCal.setTimeInMillis(cal.getTimeInMillis());
                        String endTime = add2Hr("hh:mma", endCal, 2);
                        expectedOutTime = add2Hr("HH:mm", cal, 2);
                        textViewTime.setText(startTime + " - " + endTime);
                        textViewTime.setTextColor(getContext().getResources().getColor(R.color.primaryOrangeColor));
                        AppLogger.log("Morgan", "setTime: " + expectedInTime + "   " + expectedOutTime);
                        enableButton();
                        // A custom time replaces any quick-chip window, so both quick chips are
                        // drawn unselected.
                        resetTodayChildButtons();
                    }
                });
                timePickerFragment.show(getActivity().getSupportFragmentManager(), "TAG");
                break;
            case R.id.textViewToday:
                // Only Today shows the 30-minute and one-hour chips; Tomorrow and a picked date
                // hide them.
                toggleDaySelection(v.getId());
                todayChildLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.textViewThirtyMinutes:
                // The quick chips only set times and leave timeForEvent as it was; they are
                // reachable only while Today's row is visible.
                toggleDaySelection(v.getId());
                break;
            case R.id.textViewOneHour:
                toggleDaySelection(v.getId());
                break;
            case R.id.textViewTomorrow:
                toggleDaySelection(v.getId());
                todayChildLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.textViewDatePick:
                // The chosen date sets both dates as dd/MM/yyyy and shows it on the chip as "dd
                // MMM, yyyy", without touching the chosen times.
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setDatePickerInterface(new DateSetListener() {
                    @Override
                    public void setDate(int dayOfMonth, int month, int year) {
                        resetTodayChildButtons();
                        todayChildLinearLayout.setVisibility(View.GONE);
                        Calendar cal = Calendar.getInstance();
                        // cal keeps the current time of day; only its year, month and day are
                        // replaced before formatting.
                        cal.set(year, month, dayOfMonth);
                        String dateTime = new SimpleDateFormat("dd MMM, yyyy").format(cal.getTime());
                        expectedInDate = expectedOutDate = new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
                        textViewDatePick.setText(dateTime);
                        // v is the date-pick chip, so this highlights it and sets timeForEvent to
                        // "pickedDate".
                        toggleDaySelection(v.getId());
                    }
                });
                newFragment.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
                break;

            case R.id.linearLayoutForMore:
                DoorUtilities.getInstance().logEventAsync("NotifyGate", "MoreCabs", new HashMap<>());
                // In edit mode the company is fixed, so opening the search is refused.
                if (isFlag) {
                    DoorUtilities.getInstance().showToast("Can not select other cabs", getContext());
                } else {
                    Intent intent = new Intent(getContext(), NotifyGateSearchActivity.class);
                    intent.putExtra("bundleTitleKey", "CAB");
                    // The current selection, if any, is passed as "ITEM"; the search result comes
                    // back in onActivityResult under request code 0.
                    if (horizontalNotifyGateAdapter.getSelectedPosition() != -1) {
                        intent.putExtra("ITEM", horizontalCabCompanyList.get(horizontalNotifyGateAdapter.getSelectedPosition()));
                    }
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * Receives the company chosen on the search screen, appends it when no entry has the same
     * display name, then selects and scrolls to the matching entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && data != null) {
            NotifyGateRemoteConfig visitorSearchResponse = (NotifyGateRemoteConfig) data.getParcelableExtra("bundleTitleKey");
            DoorUtilities.getInstance().logEventAsync("NotifyGate", "SelectSuggestedCabs", new HashMap<>());
            boolean selected = false;
            // Display names are the identity used here, so a returned company equal in name to a
            // listed one is not added twice.
            for (NotifyGateRemoteConfig notifyGateRemoteConfig : horizontalCabCompanyList) {
                if (notifyGateRemoteConfig.getDisplayName().equals(visitorSearchResponse.getDisplayName()))
                    selected = true;
            }
            if(!selected){
                horizontalCabCompanyList.add(visitorSearchResponse);
            }
            // The loop keeps the last matching index. The "Others" entry also reveals the
            // free-text company field; the field stays on screen only while "Others" is the match.
            int index = -1;
            for (int i = 0; i < horizontalCabCompanyList.size(); i++) {
                if (horizontalCabCompanyList.get(i).getDisplayName().equals(visitorSearchResponse.getDisplayName())) {
                    if ("Others".equalsIgnoreCase(horizontalCabCompanyList.get(i).getDisplayName())) {
                        otherWrapper.setVisibility(View.VISIBLE);
                    } else {
                        otherWrapper.setVisibility(View.GONE);
                    }
                    index = i;
                }
            }
            // The adapter is redrawn in full so the old and new selected items both repaint.
            horizontalNotifyGateAdapter.setSelectedPosition(index);
            horizontalNotifyGateAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(index);
            recyclerView.smoothScrollToPosition(index);
            AppLogger.log("Morgan", "onActivityResult: " + data.getParcelableExtra("bundleTitleKey").toString());

        }
    }

    private void setDefaultPinBackground(EditText editText) {
    }

    private void setFocusedPinBackground(EditText editText) {
    }

    /**
     * The hidden field receives both text changes and key events, while the boxes only redirect
     * focus and keys to it.
     */
    private void setPINListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);

        //Set a listener to check if the user hits backspace on the hidden field
        mPinHiddenEditText.setOnKeyListener(this);
    }


    /**
     * Mirrors the hidden field into the four boxes according to its length. Each branch writes the
     * newest character into its box and clears the boxes after it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        // Example: "1" fills box one and clears two to four, "12" writes '2' into box two and
        // clears three and four, and "1234" writes '4' into box four. Lengths above four change no
        // box.
        if (editable.length() == 0) {
            setFocusedPinBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
        } else if (editable.length() == 1) {
            setFocusedPinBackground(mPinSecondDigitEditText);
            mPinFirstDigitEditText.setText(editable.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (editable.length() == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText);
            mPinSecondDigitEditText.setText(editable.charAt(1) + "");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (editable.length() == 3) {
            setFocusedPinBackground(mPinForthDigitEditText);
            mPinThirdDigitEditText.setText(editable.charAt(2) + "");
            mPinForthDigitEditText.setText("");
        } else if (editable.length() == 4) {
            mPinForthDigitEditText.setText(editable.charAt(3) + "");
        }
        mPinHiddenEditText.getText().toString();
        AppLogger.log("Devon", mPinHiddenEditText.getText().toString());
        // Each keystroke re-evaluates whether the four-character number makes the button active.
        enableButton();
    }

    /**
     * Handles backspace only on the hidden field, on key down. Other keys and other views return
     * false so the system processes them normally.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.pin_hidden_edittext:
                    // Example: with "1234", the fourth box is cleared and the text is cut to
                    // "123". That text change runs afterTextChanged, which rewrites box three and
                    // clears box four.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");
                        if (mPinHiddenEditText.length() > 0) {
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                            // The selection is set after the text change has been processed,
                            // placing the cursor at the end so the next character appends.
                            mPinHiddenEditText.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPinHiddenEditText.setSelection(mPinHiddenEditText.getText().toString().length());
                                }
                            });
                        }
                        // Returning true stops the default delete from removing a second
                        // character.
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Whichever PIN box gains focus, focus moves to the hidden field and the keyboard opens, so
     * all typing lands there.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_third_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Asks the input method to show the keyboard for the given field; a null field is ignored.
     */
    public void showSoftKeyboard(EditText view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Makes the field focusable by touch too before requesting focus, so it can take focus even if
     * the layout marks it unfocusable.
     */
    public static void setFocus(EditText view) {
        if (view == null) {
            return;
        }

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Paints the submit button active or disabled from the current state, and shows the "Others"
     * company field when that entry is selected.
     */
    @Override
    public void enableButton() {
        // Active requires all four date and time strings, a company selected in the adapter and a
        // vehicle number: exactly four characters in default mode, at least four in full mode.
        if (!TextUtils.isEmpty(expectedInDate) && !TextUtils.isEmpty(expectedOutDate) && !TextUtils.isEmpty(expectedInTime) && !TextUtils.isEmpty(expectedOutTime) && (isFullVehicleNumber || mPinHiddenEditText.getText().toString().trim().length() == 4) && (!isFullVehicleNumber || editTextVehicleNumber.getText().toString().trim().length() >= 4) && this.horizontalNotifyGateAdapter.getSelectedPosition() != -1) {
            List<Info> infoList = new ArrayList<>();
            int index = horizontalNotifyGateAdapter.getSelectedPosition();
            // In full mode this inner test needs more than four raw characters. With exactly four,
            // and no selectedCompany, neither branch below runs and the background stays as it
            // was.
            if ((index != -1 && !isFullVehicleNumber && mPinHiddenEditText.getText().toString().length() == 4 && expectedInDate != null) || (index != -1 && isFullVehicleNumber && editTextVehicleNumber.getText().toString().length() > 4 && expectedInDate != null)) {
                NotifyGateRemoteConfig addContactsListItems = horizontalCabCompanyList.get(index);
                Info info = new Info(addContactsListItems.getDisplayName(), "");
                infoList.add(info);
            }
            if (!infoList.isEmpty()) {
                notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.primaryOrangeColor));
            } else if (selectedCompany != null) {
                notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.primaryOrangeColor));
            }
        } else {
            notifyGate.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.disableColor));
        }
        // Selection is read again here with a null check before the "Others" field is shown or
        // hidden.
        int index = -1;
        if (horizontalNotifyGateAdapter != null) {
            index = horizontalNotifyGateAdapter.getSelectedPosition();
        }
        if (index != -1) {
            if ("Others".equalsIgnoreCase(horizontalCabCompanyList.get(index).getDisplayName())) {
                otherWrapper.setVisibility(View.VISIBLE);
            } else {
                otherWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Final checks before sending: a selected "Others" entry needs a company name typed, and a
     * window for today must not start before the current time. Then it calls updateCab in edit
     * mode or notifyCab otherwise.
     */
    private void notifyOrUpdate() {
        List<Info> infoList = new ArrayList<>();
        int index = horizontalNotifyGateAdapter.getSelectedPosition();
        if (index != -1) {
            NotifyGateRemoteConfig addContactsListItem = horizontalCabCompanyList.get(index);
            Info info = new Info(addContactsListItem.getDisplayName(), "");
            info.setCompany(addContactsListItem.getDisplayName());
            infoList.add(info);
        }
        if ((infoList.size() > 0 &&
                infoList.get(0).getCompany().equalsIgnoreCase("Others") && editTextOther.getText().toString().trim().length() <= 0)) {
            showOtherEditTextError();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTime = sdf.format(Calendar.getInstance().getTime());
            // Both values are HH:mm strings compared as text.
            if ("today".equalsIgnoreCase(timeForEvent) && currentTime != null && expectedInTime != null) {
                int compare = currentTime.compareTo(expectedInTime);
                // Example: at 10:35 with expectedInTime "10:34", compareTo gives '5' minus '4',
                // which is 1, so the in-time is cleared and the requested-time toast is shown. The
                // user must then choose a time again.
                if (compare == 1) {
                    expectedInTime = null;
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.requestedTime), getContext());
                    return;
                }
            }
            if (isFlag) {
                updateCab();
            } else {
                notifyCab();
            }
        }
    }


    /**
     * Builds the list from entries 0 to 2 of the remote company list, or of the cached list when
     * the cache is non-empty, then attaches a new adapter scrolled to the start.
     */
    private void populateRecyclerView() {
        try {
            horizontalCabCompanyList = new ArrayList<>();
            cachedCabCompanyList = getCabCompanyListFromCache("pre_approval_cab_company");
            List<NotifyGateRemoteConfig> notifyGateRemoteConfigArrayList = DoorUtilities.getInstance().getCabCompanies();
            // The remote list's size bounds the loop, and at most three entries are shown.
            for (int i = 0; i < notifyGateRemoteConfigArrayList.size(); i++) {
                if (i < 3) {
                    if (cachedCabCompanyList == null || cachedCabCompanyList.isEmpty()) {
                        // If cache is empty or null, add items from notifyGateRemoteConfigArrayList
                        horizontalCabCompanyList.add(notifyGateRemoteConfigArrayList.get(i));
                    } else {
                        // If cache is not empty, add items from cachedCabCompanyList
                        horizontalCabCompanyList.add(cachedCabCompanyList.get(i));
                    }
                }
            }
            // The adapter receives this fragment as its EnableButtonListener and the type "CAB".
            horizontalNotifyGateAdapter = new NotifyGateAdapter(horizontalCabCompanyList, getActivity(), "CAB", this);
            recyclerView.setAdapter(horizontalNotifyGateAdapter);
            recyclerView.scrollToPosition(0);
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {
            AppLogger.e(e);
        }

    }

    /**
     * The message combines the "Others" hint string with " is required.".
     */
    private void showOtherEditTextError() {
        otherWrapper.setErrorEnabled(true);
        otherWrapper.setError(getResources().getString(R.string.hintTextCompanyOthers) + " is required.");
    }

    /**
     * Posts a new cab visit. It moves the selected company to the front of the list and saves that
     * list to the cache, then builds the visitor info and request parameters and shows a progress
     * dialog while the request runs.
     */
    private void notifyCab() {
        ApiCallback<Response> notifyGateCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // A status of 1 means success; any other value shows the server message, or a
                // generic one when the message is empty.
                if (response.getSts() == 1) {
                    DoorUtilities.getInstance().showDedupedToast(getString(R.string.visit_successful), getActivity());
                    if (isFlag) {
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getActivity(), VisitorsActivity.class);
                        intent.putExtra("bundleTitleKey", true);
                        intent.putExtra("toOpenPreApprovalBanner", true);
                        intent.putExtra("type", "cab");
                        // config is the field set below before the request is sent, so the opened
                        // screen receives the name of the company requested.
                        if (config != null) {
                            intent.putExtra("company", config.getDisplayName());
                        }
                        startActivity(intent);
                        getActivity().finish();
                    }

                } else {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), getActivity());
                    } else {
                        DoorUtilities.getInstance().showToast("Something went wrong", getActivity());
                    }

                }
            }

            @Override
            public void onError(VolleyError apiError) {

            }
        };
        List<Info> selectVisitorGroupList = new ArrayList<>();
        int index = horizontalNotifyGateAdapter.getSelectedPosition();
        // Reset so a request without an adapter selection passes no stale company to the success
        // screen.
        config = null;
        if (index != -1) {
            config = horizontalCabCompanyList.get(index);
            // Remove then insert at 0 puts the chosen company first. For example [A, B, C] with C
            // chosen becomes [C, A, B].
            if (horizontalCabCompanyList.contains(config)) {
                horizontalCabCompanyList.remove(config);
            }
            horizontalCabCompanyList.add(0, config);
            // Saved before the request is sent, so the new order is kept whatever the server
            // answers.
            saveCabCompanyListToCache(horizontalCabCompanyList, "pre_approval_cab_company");
            Info info = new Info(config.getDisplayName(), "");
            info.setCompany(config.getDisplayName());
            selectVisitorGroupList.add(info);
        }
        // With no adapter selection, the company passed in the arguments is used instead.
        if (selectVisitorGroupList.isEmpty()) {
            if (selectedCompany != null) {
                Info info = new Info(selectedCompany, "");
                info.setCompany(selectedCompany);
                selectVisitorGroupList.add(info);
            }
        }
        if (selectVisitorGroupList.isEmpty()) {
            DoorUtilities.getInstance().showToast(getString(R.string.valid_company_error), getContext());
        } else {
            // All values go in as strings except apartmentId, which is added only when a current
            // apartment exists in AppState.
            Map<String, Object> params = new HashMap<>();
            params.put("visitorType", "CAB");
            params.put("expectedInTime", expectedInDate + " " + expectedInTime);
            params.put("expectedOutTime", expectedOutDate + " " + expectedOutTime);
            if (isFullVehicleNumber) {
                params.put("vehicleNo", editTextVehicleNumber.getText().toString());
            } else {
                params.put("vehicleNo", mPinHiddenEditText.getText().toString());
            }
            params.put("vehicleType", "FOUR_WHEELER");
            params.put("note", "");

            AppState appState = AppState.INSTANCE;
            if (appState.getCurrentApartment() != null) {
                params.put("apartmentId", appState.getCurrentApartment().getId());
            }
            otherWrapper.setErrorEnabled(false);
            // For "Others", the typed name replaces the company and the name is blanked before the
            // list is serialised.
            if (selectVisitorGroupList.get(0).getCompany().equalsIgnoreCase("Others")) {
                if (editTextOther.getText().toString().trim().length() > 0) {
                    selectVisitorGroupList.get(0).setCompany(editTextOther.getText().toString().trim());
                    selectVisitorGroupList.get(0).setName("");
                } else {
                    showOtherEditTextError();
                    return;
                }
            }
            // visitorInfo is a JSON array string holding a single Info.
            params.put("visitorInfo", new Gson().toJson(selectVisitorGroupList));
            ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/request",
                    params, 1, notifyGateCallback, Response.class);
            apiRequest.show("Please wait...", getActivity().getSupportFragmentManager());
            // The event name ends with timeForEvent, for example "InviteCabtomorrow".
            DoorUtilities.getInstance().logEventAsync("NotifyGate", "InviteCab" + timeForEvent,new HashMap<>());

        }
    }

    /**
     * Company sent by the latest notifyCab, read by its success callback to pass the name on.
     */
    private NotifyGateRemoteConfig config = null;

    /**
     * Reads the saved company list JSON from the fixed "pre_approval_cab_company" preference.
     * populateRecyclerView treats a null or empty result as no cache.
     */
    private ArrayList<NotifyGateRemoteConfig> getCabCompanyListFromCache(String key) {
        String somethingFromCache = PreferenceStore.getInstance().getString(getContext(), "pre_approval_cab_company", "");
        Type type = new TypeToken<ArrayList<NotifyGateRemoteConfig>>() {
        }.getType();
        ArrayList<NotifyGateRemoteConfig> companies = new Gson().fromJson(somethingFromCache, type);
        return companies;
    }

    /**
     * Stores the list as JSON under the given key, which notifyCab passes as
     * "pre_approval_cab_company".
     */
    private void saveCabCompanyListToCache(ArrayList<NotifyGateRemoteConfig> list, String key) {
        String somethingFromCache = new Gson().toJson(list);
        PreferenceStore.getInstance().put(getContext(), key, somethingFromCache);
    }

    /**
     * Sends the edited window, vehicle number and company for the visit in visitID.
     */
    private void updateCab() {
        ApiCallback<Response> notifyGateCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // In edit mode the host activity finishes with result code 300; otherwise
                // VisitorsActivity is opened.
                if (isFlag) {
                    getActivity().setResult(300);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), VisitorsActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(VolleyError apiError) {

            }
        };
        // The company comes from the adapter selection, or from selectedCompany when nothing is
        // selected.
        List<Info> selectVisitorGroupList = new ArrayList<>();
        int index = horizontalNotifyGateAdapter.getSelectedPosition();
        if (index != -1) {
            NotifyGateRemoteConfig addContactsListItem = horizontalCabCompanyList.get(index);
            Info info = new Info(addContactsListItem.getDisplayName(), "");
            selectVisitorGroupList.add(info);
        }
        if (selectVisitorGroupList.isEmpty()) {
            if (selectedCompany != null) {
                Info info = new Info(selectedCompany, "");
                info.setCompany(selectedCompany);
                selectVisitorGroupList.add(info);
            }
        }
        if (selectVisitorGroupList.isEmpty()) {
            DoorUtilities.getInstance().showToast(getString(R.string.valid_company_error), getContext());
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("visitorType", "CAB");
            params.put("visitorInfo", new Gson().toJson(selectVisitorGroupList));
            params.put("expectedInTime", expectedInDate + " " + expectedInTime);
            params.put("expectedOutTime", expectedOutDate + " " + expectedOutTime);
            if (isFullVehicleNumber) {
                params.put("vehicleNo", editTextVehicleNumber.getText().toString());
            } else {
                params.put("vehicleNo", mPinHiddenEditText.getText().toString());
            }
            params.put("vehicleType", "FOUR_WHEELER");
            // visitId identifies which existing visit the server should change.
            params.put("visitId", visitID);
            params.put("note", "");

            ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/update",
                    params, 1, notifyGateCallback, Response.class);
            apiRequest.show("Please wait...", getActivity().getSupportFragmentManager());

        }
    }

    /**
     * Selects the company passed in the arguments, appending it from the remote company list when
     * the shown list lacks it. The adapter is then switched to the "EDIT_CAB" screen type.
     */
    private void selectedCab(String item) {
        List<NotifyGateRemoteConfig> notifyGateRemoteConfigArrayList = DoorUtilities.getInstance().getCabCompanies();
        boolean cab_item = false;

        // Presence is matched by display name; if the name is in neither list, index stays -1 and
        // nothing is selected.
        for (NotifyGateRemoteConfig config : horizontalCabCompanyList) {
            if (config.getDisplayName().equals(item))
                cab_item = true;
        }

        if (!cab_item) {
            for (NotifyGateRemoteConfig item1 : notifyGateRemoteConfigArrayList) {
                if (item1.getDisplayName().equals(item)) {
                    horizontalCabCompanyList.add(item1);
                }
            }
        }


        // The last entry with the name wins, matching the lookup in onActivityResult.
        int index = -1;
        for (int i = 0; i < horizontalCabCompanyList.size(); i++) {
            if (horizontalCabCompanyList.get(i).getDisplayName().equals(item)) {
                index = i;
            }
        }
        horizontalNotifyGateAdapter.setScreenType("EDIT_CAB");
        horizontalNotifyGateAdapter.setSelectedPosition(index);
        horizontalNotifyGateAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(index);
        // Entry 0 is already in view after scrollToPosition, so a smooth scroll is only run for
        // later entries.
        if (index > 0)
            recyclerView.smoothScrollToPosition(index);

    }

    /**
     * Draws both quick chips unselected, sharing one bordered drawable, and leaves the day chips
     * unchanged.
     */
    private void resetTodayChildButtons() {
        GradientDrawable shapeThirtyMinButton = DoorUtilities.getInstance().createBorderedDrawable(getContext(), R.color.whiteColor, R.color.visitorsLayoutColor);
        textViewThirtyMinute.setElevation(0);
        textViewOneHour.setElevation(0);
        textViewThirtyMinute.setBackgroundDrawable(shapeThirtyMinButton);
        textViewThirtyMinute.setTextColor(getResources().getColor(R.color.black_new));
        textViewOneHour.setBackgroundDrawable(shapeThirtyMinButton);
        textViewOneHour.setTextColor(getResources().getColor(R.color.black_new));
    }

    /**
     * Redraws every day and quick chip as unselected, highlights the one for id, and updates the
     * date, time and event-type fields that belong to that choice.
     */
    private void toggleDaySelection(int id) {
        // Called at the start and end; the final call reflects the fields this switch changes.
        enableButton();
        GradientDrawable shape = DoorUtilities.getInstance().createBorderedDrawable(getContext(), R.color.whiteColor, R.color.visitorsLayoutColor);
        GradientDrawable shape2 = DoorUtilities.getInstance().createBorderedDrawable(getContext(), R.color.colorAccent, R.color.primaryColor);
        textViewToday.setElevation(0);
        textViewTomorrow.setElevation(0);
        textViewDatePick.setElevation(0);
        textViewThirtyMinute.setElevation(0);
        textViewOneHour.setElevation(0);
        textViewToday.setBackgroundDrawable(shape);
        textViewToday.setTextColor(getResources().getColor(R.color.black_new));
        textViewTomorrow.setBackgroundDrawable(shape);
        textViewTomorrow.setTextColor(getResources().getColor(R.color.black_new));
        textViewDatePick.setBackgroundDrawable(shape);
        textViewDatePick.setTextColor(getResources().getColor(R.color.black_new));
        textViewThirtyMinute.setBackgroundDrawable(shape);
        textViewThirtyMinute.setTextColor(getResources().getColor(R.color.black_new));
        textViewOneHour.setBackgroundDrawable(shape);
        textViewOneHour.setTextColor(getResources().getColor(R.color.black_new));


        switch (id) {
            case R.id.textViewToday:
                timeForEvent="today";
                textViewToday.setBackgroundDrawable(shape2);
                textViewToday.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewDatePick.setText("Pick a date");
                // Outside edit mode, choosing Today clears the time so a fresh one must be chosen;
                // in edit mode the loaded time is kept.
                if (!isFlag) {
                    textViewTime.setText(getResources().getString(R.string.cab_time_string));
                    expectedInTime = null;
                }
                Calendar todayCalendar = Calendar.getInstance();
                // Both dates get today's dd/MM/yyyy, making the window same-day.
                expectedInDate = expectedOutDate = new SimpleDateFormat("dd/MM/yyyy").format(todayCalendar.getTime());
                textViewToday.setElevation(10f);
                enableButton();
                break;
            case R.id.textViewTomorrow:
                timeForEvent="tomorrow";
                textViewTomorrow.setBackgroundDrawable(shape2);
                textViewTomorrow.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewDatePick.setText("Pick a date");
                Calendar tomorrowCalendar = Calendar.getInstance();
                tomorrowCalendar.add(Calendar.DATE, 1);
                expectedInDate = expectedOutDate = new SimpleDateFormat("dd/MM/yyyy").format(tomorrowCalendar.getTime());
                textViewTomorrow.setElevation(10f);
                enableButton();
                break;
            // Only the highlight and event type change here; the dates come from the caller, such
            // as the date picker's setDate or the bundle handling.
            case R.id.textViewDatePick:
                timeForEvent="pickedDate";
                textViewDatePick.setBackgroundDrawable(shape2);
                textViewDatePick.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewDatePick.setElevation(10f);
                break;
            // Highlights Today together with the chip and sets a window from now to 30 minutes
            // later. For example at 09:50 the times are "09:50" and "10:20", and the label reads
            // like "09:50AM - 10:20AM".
            case R.id.textViewThirtyMinutes:
                textViewToday.setBackgroundDrawable(shape2);
                textViewToday.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewThirtyMinute.setBackgroundDrawable(shape2);
                textViewThirtyMinute.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewThirtyMinute.setElevation(10f);
                // addMinute changes its Calendar, so the display end is taken from the separate
                // thirtyEnd instance.
                Calendar thirtyStart = Calendar.getInstance();
                String startTimeThirty = addMinute("hh:mma", thirtyStart, 0);
                expectedInTime = addMinute("HH:mm", thirtyStart, 0);
                Calendar thirtyEnd = Calendar.getInstance();
                thirtyStart.setTimeInMillis(thirtyStart.getTimeInMillis());
                String endTimeThirty = addMinute("hh:mma", thirtyEnd, 30);
                expectedOutTime = addMinute("HH:mm", thirtyStart, 30);
                textViewTime.setText(startTimeThirty + " - " + endTimeThirty);
                break;
            // Same as the 30-minute chip but one hour long. For example at 21:15 the times are
            // "21:15" and "22:15", and the label reads like "09:15PM - 10:15PM".
            case R.id.textViewOneHour:
                textViewToday.setBackgroundDrawable(shape2);
                textViewToday.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewOneHour.setBackgroundDrawable(shape2);
                textViewOneHour.setTextColor(getResources().getColor(R.color.primaryColor));
                textViewOneHour.setElevation(10f);
                // The start text is formatted before add2Hr moves oneHourStart forward, so the
                // later call gives the end time.
                Calendar oneHourStart = Calendar.getInstance();
                String startTimeOne = add2Hr("hh:mma", oneHourStart, 0);
                expectedInTime = add2Hr("HH:mm", oneHourStart, 0);
                Calendar oneHourEnd = Calendar.getInstance();
                oneHourEnd.setTimeInMillis(oneHourEnd.getTimeInMillis());
                String endTimeOne = add2Hr("hh:mma", oneHourEnd, 1);
                expectedOutTime = add2Hr("HH:mm", oneHourStart, 1);
                textViewTime.setText(startTimeOne + " - " + endTimeOne);
                break;
        }
        enableButton();
    }

    /**
     * Adds minutes to c in place and formats it with the pattern. Callers that reuse c see the
     * moved time, so 0 is passed when only formatting is needed.
     */
    public static String addMinute(String format, Calendar c, int minutes) {
        c.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /**
     * Adds hours to c in place and formats it. For example 14:00 with hour 2 and "HH:mm" returns
     * "16:00", and c is now 16:00.
     */
    public static String add2Hr(String format, Calendar c, int hour) {
        c.add(Calendar.HOUR_OF_DAY, hour);
        return new SimpleDateFormat(format).format(c.getTime());
    }
}
