/*
 * Lets the user choose when guests are expected and then submits them as a guest visit. The visit
 * can be a single day (today, tomorrow or a picked date) or, when the long-duration checkbox is
 * ticked, a from/to range. Contacts come from the hosting activity. When the host is
 * VisitorsActivity, bundle arguments can preset the dates and switch the screen into reschedule
 * mode. Dates are kept as dd/MM/yyyy strings in two pairs of fields, and the checkbox decides
 * which pair is sent. Continue validates the dates, maps contacts to VisitorInfo and posts either
 * a new request or an update. Removing a contact here also clears its selection in the picker
 * fragments held by the same fragment manager.
 */
package com.app.nobrokerhood.fragments;

import formatters.NameFormatter;

import listeners.DateSetListener;
import ClickListeners.ApiCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.activities.VisitorsActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.VisitorInfo;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

import app.adapters.InviteGuestAdapter;

/**
 * One onClick switch, keyed on view id, handles the day options, the date-range rows, the checkbox
 * and the continue button. The show-more link and the back arrow have their own anonymous
 * listeners.
 */
public class InviteGuestFragment extends SuperFragment implements View.OnClickListener {

    /**
     * Tag for the Log.e calls in the date-picker callbacks; getName gives the fully qualified
     * class name.
     */
    private static final String TAG = InviteGuestFragment.class.getName();
    private TextView textViewDayVisit, textViewDateRange, textViewDatePick, textViewTomorrow, textViewToday;
    private LinearLayout todayLL, tomorrowLL, pickDateLL;
    private ImageView todayIV, tomorrowIV, pickDateIV;
    private Button buttonContinue;
    /**
     * Starts empty and is replaced in getBundleData by the list the host activity returns.
     * createModelForAPI reads from this list, and contactDeselected removes from it.
     */
    private List<Contact> contacts = new ArrayList<>();
    private LinearLayout linearLayoutDateSelection, linearLayoutDaySelection;
    private LinearLayout linearLayoutToDate, linearLayoutFromDate;
    public String date = "";
    /**
     * Single-day visit dates in dd/MM/yyyy. Both are set to the same day by the today, tomorrow
     * and pick-date paths. expectedFromTime is set to null when the long-duration box is unticked.
     */
    private String expectedFromTime, expectedToTime;
    /**
     * Long-duration range in dd/MM/yyyy, filled by the from/to pickers or by the
     * guest_in_time/guest_out_time arguments. Picking a from date on or after the current to date
     * resets the to date to null.
     */
    private String expectedFromTimeLonger, expectedToTimeLonger;
    /**
     * Created in getBundleData. The show-more link turns on its selectionEnabled flag, and
     * reschedule mode turns off its removalEnabled flag.
     */
    public InviteGuestAdapter selectedGuestAdapter;
    private RecyclerView recyclerView;
    private CheckBox checkboxLongDuration;
    private ImageView imageViewFromDate, imageViewToDate;
    /**
     * Taken from the "bundleTitleKey" argument. When true, continue calls updateVisit instead of
     * requestVisit.
     */
    private boolean isNewFlag;
    private TextView showMoreContacts, textViewToDate, textViewFromDate;
    /**
     * Visit id from the "id" argument, sent as visitId by updateVisit.
     */
    private String visitID;
    /**
     * Posts a new GUEST visit for the given visitors, using the date pair chosen by the
     * long-duration checkbox, and handles the outcome in the callback below.
     */
    private void requestVisit(List<VisitorInfo> visitorList) {

        // A response with sts 1 counts as success. Inside VisitorsActivity the fragment container
        // is simply hidden. Any other host is replaced by a fresh VisitorsActivity, and the
        // current host is finished.
        ApiCallback<InviteVisitorResponse> listener = new ApiCallback<InviteVisitorResponse>() {

            @Override
            public void onError(VolleyError error) {
                // A network error produces only a generic toast, and the screen stays open so the
                // user can retry.
                DoorUtilities.getInstance().showToast("Something went wrong",getContext());
            }

            @Override
            public void onSuccess(InviteVisitorResponse response) {
                if (response.getSts() == 1) {
                    DoorUtilities.getInstance().showDedupedToast(getString(R.string.visitor_invited),getContext());
                    if (getActivity() instanceof VisitorsActivity)
                        ((VisitorsActivity) getActivity()).hideFragmentContainer();
                    else {
                        Intent intent = new Intent(DoorAppController.getInstance(), VisitorsActivity.class);
                        intent.putExtra("bundleTitleKey", true);
                        // visitor_id is attached only when exactly one visitor was sent and
                        // exactly one id came back. That way the id can belong only to that
                        // visitor. With two visitors, or two ids, no id is passed.
                        if (visitorList.size() == 1) {
                            if (response.getData() != null && response.getData().size() == 1) {
                                intent.putExtra("visitor_id", response.getData().get(0));
                            }
                        }
                        // startActivity and finish need the fragment still attached; getActivity
                        // returns null once it is detached.
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // A non-empty server message is shown as is; a null or empty message falls
                    // back to the generic toast.
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(),getContext());
                    } else {
                        DoorUtilities.getInstance().showToast("Something went wrong",getContext());
                    }
                }
            }
        };

        // The visitor list travels as one JSON string in the visitorInfo form field, not as
        // separate parameters.
        String visitorListString = new Gson().toJson(visitorList);
        Map<String, String> params = new HashMap<>();
        // A ticked checkbox sends the long-duration pair, otherwise the single-day pair. For
        // example, with the box unticked and today chosen, both expectedInTime and expectedOutTime
        // carry today's dd/MM/yyyy string.
        params.put("expectedInTime", checkboxLongDuration.isChecked() ? expectedFromTimeLonger : expectedFromTime);
        params.put("expectedOutTime", checkboxLongDuration.isChecked() ? expectedToTimeLonger : expectedToTime);
        params.put("visitorInfo", visitorListString);
        params.put("visitorType", "GUEST");
        // This screen collects no vehicle or note, so these fields go out as empty strings.
        params.put("vehicleType", "");
        params.put("note", "");
        params.put("vehicleNo", "");
        // apartmentId is added only when the controller instance, the current apartment and its id
        // are all non-null; otherwise the request is sent without it.
        if (DoorAppController.getInstance() != null) {
            AppState appState = AppState.INSTANCE;
            if (appState.getCurrentApartment() != null && appState.getCurrentApartment().getId() != null)
                params.put("apartmentId", appState.getCurrentApartment().getId());
        }

        // POST to the visit/request endpoint; the JSON reply is parsed into InviteVisitorResponse
        // and handed to the listener above.
        ApiRequest<InviteVisitorResponse> requestTracker = new ApiRequest<>(
                ApiUrls.BASE_URL + "api/v1/secured/visit/request", params,
                Request.Method.POST, listener, InviteVisitorResponse.class);

        // Shows a "Please wait..." progress dialog through the host's fragment manager while the
        // request runs.
        requestTracker.executeWithProgress("Please wait...",getActivity().getSupportFragmentManager());
    }

    /**
     * Sends the same form as requestVisit, plus visitId and without apartmentId, to the
     * visit/update endpoint. On success, inside VisitorsActivity it hides the container, shows a
     * toast and reloads visitors with an empty argument. Any other host is replaced by
     * VisitorsActivity.
     */
    private void updateVisit(List<VisitorInfo> visitorList) {

        ApiCallback<Response> listener = new ApiCallback<Response>() {
            // Network errors reach this empty method, so no toast is shown for them.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(Response response) {
                // A null body or an sts other than 1 shows the generic toast and keeps the screen
                // open.
                if (response == null || response.getSts() != 1) {
                    DoorUtilities.getInstance().showToast("Something went wrong",getContext());
                    return;
                }
                if (getActivity() instanceof VisitorsActivity) {
                    ((VisitorsActivity) getActivity()).hideFragmentContainer();
                    DoorUtilities.getInstance().showDedupedToast(getString(R.string.visitor_updated),getContext());
                    ((VisitorsActivity) getActivity()).loadVisitors("");
                } else {
                    Intent intent = new Intent(DoorAppController.getInstance(), VisitorsActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        };

        String visitorListString = new Gson().toJson(visitorList);
        Map<String, String> params = new HashMap<>();
        params.put("expectedInTime", checkboxLongDuration.isChecked() ? expectedFromTimeLonger : expectedFromTime);
        params.put("expectedOutTime", checkboxLongDuration.isChecked() ? expectedToTimeLonger : expectedToTime);
        params.put("visitorInfo", visitorListString);
        params.put("visitorType", "GUEST");
        params.put("vehicleType", "");
        params.put("note", "");
        params.put("vehicleNo", "");
        // visitID is null when the "id" argument was absent.
        params.put("visitId", visitID);

        ApiRequest<Response> requestTracker = new ApiRequest<>(
                ApiUrls.BASE_URL + "api/v1/secured/visit/update", params,
                Request.Method.POST, listener, Response.class);

        requestTracker.executeWithProgress("Please wait...",getActivity().getSupportFragmentManager());
    }

    /**
     * Only the continue button is wired here; the other click targets are registered in initViews.
     */
    private void initClickListeners() {
        buttonContinue.setOnClickListener(this);
    }

    /**
     * Binds every view field and registers the listeners. It must run before getBundleData and the
     * first performClick in onCreateView, which use these fields.
     */
    private void initViews(View view) {
        buttonContinue = view.findViewById(R.id.buttonContinue);

        showMoreContacts = view.findViewById(R.id.show_more_contacts);

        // Needs selectedGuestAdapter, which exists only after getBundleData ran for one of the two
        // host types. The link hides itself, so it acts once.
        showMoreContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "SeeMoreGuest", map);
                showMoreContacts.setVisibility(View.GONE);
                selectedGuestAdapter.selectionEnabled = true;
                selectedGuestAdapter.notifyDataSetChanged();
            }
        });
        textViewDatePick = (TextView) view.findViewById(R.id.textViewDatePick);
        textViewTomorrow = (TextView) view.findViewById(R.id.textViewTomorrow);
        textViewToday = view.findViewById(R.id.textViewToday);
        textViewFromDate = (TextView) view.findViewById(R.id.textViewFromDate);
        textViewToDate = (TextView) view.findViewById(R.id.textViewToDate);
        textViewDateRange = view.findViewById(R.id.textViewDateRange);
        textViewDayVisit = view.findViewById(R.id.textViewDayVisit);
        todayLL = view.findViewById(R.id.todayLL);
        tomorrowLL = view.findViewById(R.id.tomorrowLL);
        pickDateLL = view.findViewById(R.id.pickDateLL);
        todayLL.setOnClickListener(this);
        tomorrowLL.setOnClickListener(this);
        pickDateLL.setOnClickListener(this);
        todayIV = view.findViewById(R.id.todayIV);
        tomorrowIV = (ImageView) view.findViewById(R.id.tomorrowIV);
        pickDateIV = view.findViewById(R.id.pickDateIV);
        linearLayoutDaySelection = view.findViewById(R.id.linearLayoutDaySelection);
        linearLayoutDateSelection = view.findViewById(R.id.linearLayoutDateSelection);
        linearLayoutToDate = (LinearLayout) view.findViewById(R.id.linearLayoutToDate);
        linearLayoutFromDate = (LinearLayout) view.findViewById(R.id.linearLayoutFromDate);
        recyclerView = view.findViewById(R.id.recyclerView);
        checkboxLongDuration = (CheckBox) view.findViewById(R.id.checkboxLongDuration);
        imageViewFromDate = view.findViewById(R.id.imageViewFromDate);
        imageViewToDate = view.findViewById(R.id.imageViewToDate);
        linearLayoutToDate.setOnClickListener(this);
        linearLayoutFromDate.setOnClickListener(this);
        checkboxLongDuration.setOnClickListener(this);
        // The flag is read with default false, so the checkbox is shown unless
        // DISABLE_LONGTERM_VISIT is enabled.
        if (!DoorUtilities.isFeatureEnabled("DISABLE_LONGTERM_VISIT", false)) {
            checkboxLongDuration.setVisibility(View.VISIBLE);
        } else {
            checkboxLongDuration.setVisibility(View.GONE);
        }


    }

    /**
     * Builds one VisitorInfo per contact: the formatted name, the formatted first phone number and
     * the country code. isNewFlag then picks the update or the new-request call. An empty contact
     * list still sends a request, with an empty JSON array.
     */
    private void createModelForAPI() {
        List<VisitorInfo> visitorList = new ArrayList<>();
        for (Contact contact : contacts) {
            // Only the first phone number of each contact is sent. A contact with an empty phone
            // list (a reinvited visitor without visitor details) is sent like one without a number.
            String phone = DoorUtilities.getInstance().formatPhoneNumber(contact.getPhoneList().isEmpty() ? null : contact.getPhoneList().get(0),contact.getCountryCode());
            visitorList.add(new VisitorInfo(NameFormatter.formatName(contact.getName()), phone, contact.getCountryCode()));
        }
        if (isNewFlag) {
            updateVisit(visitorList);
        } else {
            requestVisit(visitorList);
        }
        AppLogger.log("s","s");
    }

    /**
     * The order matters. Views are bound first. todayLL.performClick then runs through onClick, so
     * the today look is applied and both single-day dates hold today before getBundleData can
     * replace them from arguments.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_guest, container, false);
        initViews(view);
        initClickListeners();
        todayLL.performClick();
        getBundleData();

        View headerView = view.findViewById(R.id.header_view);
        TextView textViewHeaderTitle = (TextView) headerView.findViewById(R.id.textViewTitle);
        // Commercial societies see "Invite Visitor", all others "Invite Guest".
        textViewHeaderTitle.setText(DoorUtilities.isCommercialSociety() ? "Invite Visitor" : "Invite Guest");
        // Inside VisitorsActivity, back only hides the container; any other host gets a normal
        // back press.
        view.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof VisitorsActivity) {
                    ((VisitorsActivity) getActivity()).hideFragmentContainer();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    /**
     * Gives the clicked option the highlighted look (disableBgDrawable, red text and icon,
     * elevation 10) and the other two the plain look (selectedBgDrawable). The today and tomorrow
     * cases also set both single-day dates. The pick-date case changes only the look; its callers
     * set the dates and the label. Id 0, passed by the checkbox handler, falls to default and
     * leaves the dates untouched.
     */
    private void toggleDaySelection(int clickedViewId) {
        GradientDrawable defaultBgDrawable = new GradientDrawable();
        defaultBgDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultBgDrawable.setCornerRadius(6);
        defaultBgDrawable.setColor(getResources().getColor(R.color.white));
        defaultBgDrawable.mutate();

        GradientDrawable selectedBgDrawable = DoorUtilities.getInstance().createBorderedDrawable(getContext(),R.color.unselected_background,R.color.lite_red);
        GradientDrawable disableBgDrawable = DoorUtilities.getInstance().createBorderedDrawable(getContext(),R.color.selected_background,R.color.red_color_10);

        switch (clickedViewId) {
            // The "Pick a date" text is restored so a previously picked date no longer shows on
            // the third option.
            case R.id.todayLL:
                HashMap<String, String> map = new HashMap<>();
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "InviteGuest-today", map);
                textViewDatePick.setText("Pick a date");
                todayIV.setColorFilter(getResources().getColor(R.color.red_color_10));
                tomorrowIV.setColorFilter(getResources().getColor(R.color.headerColor));
                pickDateIV.setColorFilter(getResources().getColor(R.color.headerColor));
                todayLL.setBackgroundDrawable(disableBgDrawable);
                textViewToday.setTextColor(getResources().getColor(R.color.red_color_10));
                tomorrowLL.setBackgroundDrawable(selectedBgDrawable);
                textViewTomorrow.setTextColor(getResources().getColor(R.color.headerColor));
                pickDateLL.setBackgroundDrawable(selectedBgDrawable);
                textViewDatePick.setTextColor(getResources().getColor(R.color.headerColor));
                todayLL.setElevation(10);
                tomorrowLL.setElevation(0);
                pickDateLL.setElevation(0);
                // From and to are the same string, today's date in dd/MM/yyyy, taken from the
                // device clock and default time zone.
                Calendar calendarToday = Calendar.getInstance();
                String inputFormat = "dd/MM/yyyy";
                SimpleDateFormat sdfInput = new SimpleDateFormat(inputFormat);


                expectedFromTime = sdfInput.format(calendarToday.getTime());
                expectedToTime = sdfInput.format(calendarToday.getTime());
                break;
            // Same look handling as today, with tomorrow highlighted.
            case R.id.tomorrowLL:
                HashMap<String, String> map2 = new HashMap<>();
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "InviteGuest-tomorrow", map2);

                textViewDatePick.setText("Pick a date");
                todayIV.setColorFilter(getResources().getColor(R.color.headerColor));
                tomorrowIV.setColorFilter(getResources().getColor(R.color.red_color_10));
                pickDateIV.setColorFilter(getResources().getColor(R.color.headerColor));
                tomorrowLL.setBackgroundDrawable(disableBgDrawable);
                textViewTomorrow.setTextColor(getResources().getColor(R.color.red_color_10));
                todayLL.setBackgroundDrawable(selectedBgDrawable);
                textViewToday.setTextColor(getResources().getColor(R.color.headerColor));
                pickDateLL.setBackgroundDrawable(selectedBgDrawable);
                textViewDatePick.setTextColor(getResources().getColor(R.color.headerColor));
                todayLL.setElevation(0);
                tomorrowLL.setElevation(10);
                pickDateLL.setElevation(0);

                // Calendar.add rolls over month and year boundaries, so the last day of a month
                // yields the first day of the next.
                Calendar calendarTomorrow = Calendar.getInstance();
                calendarTomorrow.add(Calendar.DATE, 1);
                // Convert the date format
                String inputFormatTomorrow = "dd/MM/yyyy";
                SimpleDateFormat sdfInputTomorrow = new SimpleDateFormat(inputFormatTomorrow);


                expectedFromTime = sdfInputTomorrow.format(calendarTomorrow.getTime());
                expectedToTime = sdfInputTomorrow.format(calendarTomorrow.getTime());
                break;
            // The label is not reset here, so the picked date text set by the caller stays
            // visible.
            case R.id.pickDateLL:
                HashMap<String, String> map3 = new HashMap<>();
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "InviteGuest-PickedDate", map3);

                pickDateLL.setBackgroundDrawable(disableBgDrawable);
                textViewDatePick.setTextColor(getResources().getColor(R.color.red_color_10));
                todayLL.setBackgroundDrawable(selectedBgDrawable);
                textViewToday.setTextColor(getResources().getColor(R.color.headerColor));
                tomorrowLL.setBackgroundDrawable(selectedBgDrawable);
                textViewTomorrow.setTextColor(getResources().getColor(R.color.headerColor));
                todayIV.setColorFilter(getResources().getColor(R.color.headerColor));
                tomorrowIV.setColorFilter(getResources().getColor(R.color.headerColor));
                pickDateIV.setColorFilter(getResources().getColor(R.color.red_color_10));
                todayLL.setElevation(0);
                tomorrowLL.setElevation(0);
                pickDateLL.setElevation(10);
                break;
            // Tints all three icons red and leaves expectedFromTime and expectedToTime as they
            // were.
            default:
                // No day selected: reset all options to the unselected look
                todayLL.setBackgroundDrawable(selectedBgDrawable);
                textViewToday.setTextColor(getResources().getColor(R.color.headerColor));
                tomorrowLL.setBackgroundDrawable(selectedBgDrawable);
                textViewTomorrow.setTextColor(getResources().getColor(R.color.headerColor));
                pickDateLL.setBackgroundDrawable(selectedBgDrawable);
                textViewDatePick.setTextColor(getResources().getColor(R.color.headerColor));
                textViewDatePick.setText("Pick a date");
                todayIV.setColorFilter(getResources().getColor(R.color.red_color_10));
                tomorrowIV.setColorFilter(getResources().getColor(R.color.red_color_10));
                pickDateIV.setColorFilter(getResources().getColor(R.color.red_color_10));
                break;
        }
    }

    @Override
    public String getFragmentName() {
        return "InviteGuestFragment";
    }

    /**
     * Fills the screen from the host activity. InviteGuestActivity supplies only contacts.
     * VisitorsActivity may also pass dates and reschedule arguments through getArguments. Any
     * other host leaves contacts and the adapter unset.
     */
    private void getBundleData() {
        String inviteString = "Invite ";
        if (getActivity() instanceof InviteGuestActivity) {
            contacts = ((InviteGuestActivity) getActivity()).getContacts();
            // The label counts contacts and picks the singular only for exactly one: 1 gives
            // "Invite 1 Guest", while 0 or 3 give "Invite 0 Guests" or "Invite 3 Guests".
            // Commercial societies say Visitor/Visitors instead.
            buttonContinue.setText(inviteString + contacts.size() + (contacts.size() != 1 ? DoorUtilities.isCommercialSociety() ? " Visitors" : " Guests" : DoorUtilities.isCommercialSociety() ? " Visitor" : " Guest"));

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // An existing adapter is reused with the new list, so recreating the view keeps the
            // same adapter instance and its flags.
            if (selectedGuestAdapter == null) {
                // The cast requires the host's list to be an ArrayList; any other List type throws
                // ClassCastException.
                selectedGuestAdapter = new InviteGuestAdapter((ArrayList<Contact>) contacts, this);
            } else {
                selectedGuestAdapter.setGuests((ArrayList<Contact>) contacts);
            }

            recyclerView.setAdapter(selectedGuestAdapter);
            AppLogger.log("Alex", "getBundleData: " + contacts.toString());
        } else if (getActivity() instanceof VisitorsActivity) {
            contacts = ((VisitorsActivity) getActivity()).getInviteContacts();
            // guest_in_time and guest_out_time are epoch milliseconds.
            Bundle args = getArguments();
            long expectedInTimeMillis = 0;
            long expectedOutTimeMillis = 0;
            // The in time fills both the visible label ("dd MMM, yyyy") and the long-duration from
            // date (dd/MM/yyyy). So the long pair is preset even when the visit turns out to be a
            // single day.
            if (args != null && args.containsKey("guest_in_time")) {
                expectedInTimeMillis = args.getLong("guest_in_time");
                Date inDate = new Date(expectedInTimeMillis);
                String dateFormat = "dd MMM, yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                String formattedInDate = sdf.format(inDate);
                textViewFromDate.setText(formattedInDate);
                // Format when invoking API
                String desiredApiFormatFrom = "dd/MM/yyyy";
                SimpleDateFormat sdfFROMApi = new SimpleDateFormat(desiredApiFormatFrom);
                expectedFromTimeLonger = sdfFROMApi.format(inDate);
            }

            if (args != null && args.containsKey("guest_out_time")) {
                expectedOutTimeMillis = args.getLong("guest_out_time");
                Date outDate = new Date(expectedOutTimeMillis);
                String dateFormatTO = "dd MMM, yyyy";
                SimpleDateFormat sdfTO = new SimpleDateFormat(dateFormatTO);
                String formattedOutDate = sdfTO.format(outDate);
                textViewToDate.setText(formattedOutDate);
                String desiredApiDateFormatTO = "dd/MM/yyyy";
                SimpleDateFormat sdfApiTO = new SimpleDateFormat(desiredApiDateFormatTO);
                expectedToTimeLonger = sdfApiTO.format(outDate);
            }

            // A value of 0 counts as absent, so day matching runs only when both times were given
            // and non-zero.
            if (expectedInTimeMillis != 0 && expectedOutTimeMillis != 0) {
                // Get current date
                Calendar today = Calendar.getInstance();

                // Get input dates and check if they are the same
                Calendar calInTime = Calendar.getInstance();
                calInTime.setTimeInMillis(expectedInTimeMillis);

                Calendar calOutTime = Calendar.getInstance();
                calOutTime.setTimeInMillis(expectedOutTimeMillis);

                // Compares calendar day, month and year in the default time zone and ignores time
                // of day. For example, 09:00 and 18:00 on the same day count as the same date.
                boolean inOutSameDate = calInTime.get(Calendar.DAY_OF_MONTH) == calOutTime.get(Calendar.DAY_OF_MONTH) &&
                        calInTime.get(Calendar.MONTH) == calOutTime.get(Calendar.MONTH) &&
                        calInTime.get(Calendar.YEAR) == calOutTime.get(Calendar.YEAR);

                // Now check if in out time is same as available options
                if (inOutSameDate) {
                    // This must be computed before today is moved forward by one day on the next
                    // line, because Calendar.add changes today in place.
                    boolean currentDateSelection = calInTime.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) &&
                            calInTime.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                            calInTime.get(Calendar.YEAR) == today.get(Calendar.YEAR);
                    today.add(Calendar.DAY_OF_MONTH, 1);

                    boolean isTomorrow = calInTime.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) &&
                            calInTime.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                            calInTime.get(Calendar.YEAR) == today.get(Calendar.YEAR);
                    // performClick goes through onClick, so the analytics event, the dates and the
                    // button look are all updated just as for a user tap.
                    if (currentDateSelection) {
                        // Input date is today
                        todayLL.performClick();
                    } else if (isTomorrow) {
                        // Input date is tomorrow
                        tomorrowLL.performClick();
                    } else {
                        // Input date is another date
                        SimpleDateFormat sdfApiSingleDay = new SimpleDateFormat("dd/MM/yyyy");
                        String picker_layout = "dd MMM, yyyy";
                        String single_day_date = sdfApiSingleDay.format(calInTime.getTime());
                        SimpleDateFormat sdfSingleDayLayout = new SimpleDateFormat(picker_layout);
                        String single_day_date_text = sdfSingleDayLayout.format(calInTime.getTime());
                        expectedFromTime = single_day_date;
                        expectedToTime = single_day_date;
                        toggleDaySelection(pickDateLL.getId());
                        textViewDatePick.setText(single_day_date_text);
                    }

                } else {
                    // dates are different selected long duration visit
                    checkboxLongDuration.performClick();
                }
            }


            buttonContinue.setText(inviteString + contacts.size() + (contacts.size() != 1 ? DoorUtilities.isCommercialSociety() ? " Visitors" : " Guests" : DoorUtilities.isCommercialSociety() ? " Visitor" : " Guest"));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // In this branch a new adapter is always created, unlike the reuse in the
            // InviteGuestActivity branch.
            selectedGuestAdapter = new InviteGuestAdapter(contacts, this);

            recyclerView.setAdapter(selectedGuestAdapter);
            if (isNewFlag) {
                selectedGuestAdapter.removalEnabled = false;
            }
            // With "bundleTitleKey" true the screen becomes a reschedule. Contacts cannot be
            // removed, the button reads "Reschedule" with the enabled look, and continue will call
            // updateVisit with visitID from "id".
            Bundle arguments = getArguments();
            if (arguments != null) {
                isNewFlag = arguments.getBoolean("bundleTitleKey", false);
                visitID = arguments.getString("id");
                if (isNewFlag) {
                    selectedGuestAdapter.removalEnabled = false;
                    buttonContinue.setText("Reschedule");
                    buttonContinue.setBackgroundResource(R.drawable.login_button_corner_radius);
                }
            }
        }
    }

    /**
     * Every branch runs inside one try/catch, so an exception is only logged and the click ends
     * with no visible change.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.buttonBack:
                    getActivity().onBackPressed();
                    break;
                case R.id.buttonContinue:
                    // The continue button counts as disabled only when its background is a
                    // ColorDrawable whose colour equals sea_green_20. Any other background goes on
                    // to the checks below.
                    if (buttonContinue.getBackground() instanceof ColorDrawable && ((ColorDrawable) buttonContinue.getBackground()).getColor() == getContext().getResources().getColor(R.color.sea_green_20)) {
                        // Button is disabled, do nothing
                        return;
                    }

                    // Long mode needs both range dates and names the missing one in the toast.
                    // Single mode checks only the from date, because the single-day paths set both
                    // dates together.
                    if (checkboxLongDuration.isChecked()) {
                        if (TextUtils.isEmpty(expectedFromTimeLonger)) {
                            DoorUtilities.getInstance().showToast(getString(R.string.from_date), getContext());
                            return;
                        }
                        if (TextUtils.isEmpty(expectedToTimeLonger)) {
                            DoorUtilities.getInstance().showToast(getString(R.string.to_date), getContext());
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(expectedFromTime)) {
                            DoorUtilities.getInstance().showToast(getString(R.string.invite_visitor_expected_date),getContext());
                            return;
                        }
                    }
                    createModelForAPI();
                    break;
                // Opens the to-date picker. It needs a from date first, then limits the choice to
                // the range from that date to three months after it.
                case R.id.linearLayoutToDate:
                    try {
                        if (expectedFromTimeLonger == null) {
                            DoorUtilities.getInstance().showToast(getString(R.string.from_date), getActivity());
                            return;
                        }
                        GradientDrawable defaultBgDrawable2 = new GradientDrawable();
                        defaultBgDrawable2.setShape(GradientDrawable.RECTANGLE);
                        defaultBgDrawable2.setCornerRadius(6);
                        defaultBgDrawable2.setColor(getResources().getColor(R.color.white));
                        DatePickerFragment datePickerFragment2 = new DatePickerFragment();

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        // Parsing dd/MM/yyyy gives midnight of that day. A malformed string throws
                        // ParseException, which the inner catch only prints, so no picker opens.
                        datePickerFragment2.minDate = dateFormat.parse(expectedFromTimeLonger).getTime();
                        datePickerFragment2.maxDate = DoorUtilities.addMonths(3, dateFormat.parse(expectedFromTimeLonger)).getTime();


                        //set maxDate between calender
                        datePickerFragment2.setDatePickerInterface(new DateSetListener() {
                            @Override
                            public void setDate(int day, int month, int year) {
                                // Calendar.set keeps the current time of day and takes a
                                // zero-based month, so the listener's month must arrive
                                // zero-based.
                                Calendar calender = Calendar.getInstance();
                                calender.set(year, month, day);

                                String picker_layout = "dd MMM, yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(picker_layout);
                                String date_text = sdf.format(calender.getTime());
                                SimpleDateFormat sdfTO = new SimpleDateFormat(("dd/MM/yyyy"));
                                // The to date is stored in dd/MM/yyyy for the API and shown in "dd
                                // MMM, yyyy". The white icon tint and changeDrawable then mark the
                                // range as filled.
                                expectedToTimeLonger = sdfTO.format(calender.getTime());
                                Log.e(TAG, "setDate: " + expectedToTimeLonger);
                                textViewToDate.setText(date_text);
                                imageViewToDate.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                                changeDrawable();
                            }

                        });
                        datePickerFragment2.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
                    }

                    catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                // Opens the from-date picker, capped at three months from now. No minimum date is
                // set in this branch.
                case R.id.linearLayoutFromDate:
                    try {
                        GradientDrawable defaultBgDrawable = new GradientDrawable();
                        defaultBgDrawable.setShape(GradientDrawable.RECTANGLE);
                        defaultBgDrawable.setCornerRadius(6);
                        defaultBgDrawable.setColor(getResources().getColor(R.color.white));
                        DatePickerFragment datePickerFragment = new DatePickerFragment();

                        datePickerFragment.maxDate = DoorUtilities.addMonths(3, new Date()).getTime();

                        //set maxDate between calender
                        datePickerFragment.setDatePickerInterface(new DateSetListener() {
                            @Override
                            public void setDate(int day, int month, int year) {
                                Calendar calender = Calendar.getInstance();
                                calender.set(year, month, day);
                                String picker_layout = "dd MMM, yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(picker_layout);
                                String date_text = sdf.format(calender.getTime());

                                SimpleDateFormat sdfTO = new SimpleDateFormat(("dd/MM/yyyy"));

                                // The new from date has the current time of day, while the parsed
                                // to date is midnight. So picking the same day as the to date
                                // counts as after it, and the to date is cleared. For example,
                                // with the to date on day 10, picking day 10 or 11 clears it, and
                                // picking day 9 keeps it.
                                if (!TextUtils.isEmpty(expectedToTimeLonger)) {
                                    try {
                                        Date selectedDate = calender.getTime();
                                        Date toDate = sdfTO.parse(expectedToTimeLonger);

                                        if (selectedDate.after(toDate) || selectedDate.equals(toDate)) {
                                            textViewToDate.setText(R.string.to_date_hint);
                                            expectedToTimeLonger = null;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Stored only after the comparison above, which therefore tests
                                // the new pick against the existing to date.
                                expectedFromTimeLonger = sdfTO.format(calender.getTime());

                                Log.e(TAG, "setDate: " + expectedFromTimeLonger);

                                textViewFromDate.setText(date_text);
                                imageViewFromDate.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                                changeDrawable();
                            }

                        });
                        datePickerFragment.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");

                    }

                    catch (Exception e){
                        AppLogger.logError(e);
                    }

                    break;
                // A CheckBox changes its state before the click listener runs, so isChecked here
                // already reflects the new state.
                case R.id.checkboxLongDuration:
                    //invite guest tick long durrration
                    if (checkboxLongDuration.isChecked()) {
                        HashMap<String, String> map = new HashMap<>();
                        DoorUtilities.getInstance().logEventAsync("InviteGuest", "LongDurationVisit-select", map);

                        linearLayoutDateSelection.setVisibility(View.VISIBLE);
                        linearLayoutDaySelection.setVisibility(View.GONE);

                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        DoorUtilities.getInstance().logEventAsync("InviteGuest", "LongDurationVisit-unSelect", map);

                        linearLayoutDateSelection.setVisibility(View.GONE);
                        linearLayoutDaySelection.setVisibility(View.VISIBLE);
                        // Unticking clears the single-day from date, so a day must be chosen again
                        // before continue passes validation.
                        expectedFromTime = null;

                    }
                    // Id 0 hits the default case and resets all three day options to the plain
                    // look.
                    toggleDaySelection(0);
                    // In long mode the button shows the disabled colour until both range dates
                    // exist. In single mode its look is not changed here.
                    if (checkboxLongDuration.isChecked()) {
                        if (TextUtils.isEmpty(expectedFromTimeLonger)) {
                            buttonContinue.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(),R.color.sea_green_20));
                            return;
                        }
                        if (TextUtils.isEmpty(expectedToTimeLonger)) {
                            buttonContinue.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(),R.color.sea_green_20));
                            return;
                        }
                        buttonContinue.setBackgroundResource(R.drawable.login_button_corner_radius);

                    }

                    break;

                // Opens a picker with no date limits. The chosen day becomes both single-day
                // dates, fills the pick-date label and highlights that option.
                case R.id.pickDateLL:
                    try {

                        DatePickerFragment fragment = new DatePickerFragment();

                        fragment.setDatePickerInterface(new DateSetListener() {
                            @Override
                            public void setDate(int day, int month, int year) {
                                Calendar calender = Calendar.getInstance();
                                calender.set(year, month, day);
                                String picker_layout = "dd MMM, yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(picker_layout);
                                String date_text = sdf.format(calender.getTime());
                                String expectedTime = "dd/MM/yyyy";
                                SimpleDateFormat sdfTO = new SimpleDateFormat(expectedTime);
                                expectedToTime = sdfTO.format(calender.getTime());
                                expectedFromTime = sdfTO.format(calender.getTime());
                                textViewDatePick.setText(date_text);
                                // v is the clicked pickDateLL, captured by the anonymous class, so
                                // its id selects the pick-date case.
                                toggleDaySelection(v.getId());
                                changeDrawable();
                            }

                        });
                        fragment.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");

                    }

                    catch (Exception e){
                        AppLogger.logError(e);
                    }

                    break;
                // For these two, toggleDaySelection also sets the single-day dates, so
                // changeDrawable sees a from date and shows the enabled look.
                case R.id.todayLL:
                case R.id.tomorrowLL:
                    toggleDaySelection(v.getId());
                    changeDrawable();
                    break;
            }
        }

        catch (Exception e){
            AppLogger.logError(e);
        }
    }

    /**
     * Updates only the continue button's look to match the current dates. In long mode it shows
     * the sea_green_20 disabled background until both range dates are set. In single mode it
     * leaves the background alone while no from date exists. A present isReInvite argument gives a
     * flat colour background instead of the default drawable.
     */
    private void changeDrawable() {
        if (checkboxLongDuration.isChecked()) {
            if (TextUtils.isEmpty(expectedFromTimeLonger)) {
                buttonContinue.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.sea_green_20));
                return;
            }
            if (TextUtils.isEmpty(expectedToTimeLonger)) {
                buttonContinue.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.sea_green_20));
                return;
            }
            buttonContinue.setBackgroundResource(R.drawable.login_button_corner_radius);
        } else {
            if (TextUtils.isEmpty(expectedFromTime)) {
                return;
            }
            if (getArguments() != null && getArguments().containsKey("isReInvite")) {
                buttonContinue.setBackgroundColor(Color.parseColor("#17be99"));
            } else {
                buttonContinue.setBackgroundResource(R.drawable.login_button_corner_radius);
            }
        }
    }

    /**
     * Removes the contact here, refreshes the list and the button count, then clears the same
     * contact in every picker fragment of the host's fragment manager. An empty list then closes
     * this screen.
     */
    public void contactDeselected(Contact contact) {
        contacts.remove(contact);
        selectedGuestAdapter.notifyDataSetChanged();
        buttonContinue.setText("Invite " + contacts.size() + (contacts.size() != 1 ? DoorUtilities.isCommercialSociety() ? " Visitors" : " Guests" : DoorUtilities.isCommercialSociety() ? " Visitor" : " Guest"));
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        AppLogger.log("", "");
        if (fragments != null) {
            InviteGuestTabFragment inviteGuestTabFragment = null;
            for (Fragment fragment : fragments) {

                if (fragment instanceof InviteContactFragment) {
                    InviteContactFragment contactFragment = (InviteContactFragment) fragment;
                    // indexOf finds the entry through Contact.equals. The count is decremented
                    // only when the contact is found in that fragment's list.
                    int indexOfContact = contactFragment.getContactList().indexOf(contact);
                    if (indexOfContact >= 0) {
                        contactFragment.getContactList().get(indexOfContact).setSelected(false);
                        contactFragment.getAdapter().notifyDataSetChanged();
                        contactFragment.setTotalSelectedContact(contactFragment.getTotalSelectedContact() - 1);
                        contactFragment.updateTabText();
                    }
                } else if (fragment instanceof CallLogFragment) {
                    CallLogFragment callLogFragment = (CallLogFragment) fragment;
                    int indexFiltered = callLogFragment.getCallLogList().indexOf(contact);
                    if (indexFiltered >= 0) {
                        callLogFragment.getCallLogList().get(indexFiltered).setSelected(false);
                        callLogFragment.getAdapter().notifyDataSetChanged();
                        callLogFragment.setTotalSelectedContact(callLogFragment.getTotalSelectedContact() - 1);
                        callLogFragment.updateTabText();
                    }
                } else if (fragment instanceof InviteByNumberFragment) {
                    // Numbers typed in by hand are removed from that list outright rather than
                    // just unselected.
                    InviteByNumberFragment callLogFragment = (InviteByNumberFragment) fragment;
                    callLogFragment.getContactList().remove(contact);
                    callLogFragment.getAdapter().notifyDataSetChanged();
                    callLogFragment.updateTabText();
                } else if (fragment instanceof InviteGuestTabFragment) {
                    inviteGuestTabFragment = (InviteGuestTabFragment) fragment;
                    if (inviteGuestTabFragment.horizontalList != null) {
                        int indexFiltered = inviteGuestTabFragment.horizontalList.indexOf(contact);
                        if (indexFiltered >= 0) {
                            inviteGuestTabFragment.horizontalList.get(indexFiltered).setSelected(false);
                        }
                    }
                }

            }
            // updateInviteText runs once after the loop, on the last InviteGuestTabFragment found,
            // so it sees every list already updated.
            if (inviteGuestTabFragment != null)
                inviteGuestTabFragment.updateInviteText();
        }

        // With no contacts left, the back stack is popped so the user returns to choosing guests.
        if (contacts.size() == 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            recyclerView.setVisibility(View.GONE);
        }
    }
}
