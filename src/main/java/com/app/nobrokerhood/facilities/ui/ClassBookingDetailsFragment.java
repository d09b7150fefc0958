/*
 * Shows one class's details (photo, name, location, date range, instructors, HTML info and rules,
 * and a schedule list grouped by day) and lets the user subscribe, unsubscribe or go on to book.
 * The ClassDetails and the fromBookPage flag arrive in the arguments bundle, and the presenter is
 * built once in onCreate. Each time the view is created, the fragment finds its views, sets up the
 * adapter, binds the details and only then attaches itself to the presenter. Subscribe and
 * unsubscribe taps pass person, class and locality society ids to the presenter. The presenter
 * answers through the view callbacks, and each success posts a ClassListingRefreshEvent on
 * EventBus so listings can reload.
 */
package com.app.nobrokerhood.facilities.ui;

import datasources.ClassDataSource;

import contract.ClassBookingDetailsView;
import contract.ClassDetailsPresenter;

import app.amenities.adapters.ClassScheduleAdapter;

import app.util2.ActivityContextProvider;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;
import app.util2.FacilityNameFormatter;

import analytics.Analytics;
import analytics.AnalyticsTracker;

import presenter.ClassDetailsPresenterImpl;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.RequestOptions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment;
import com.app.nobrokerhood.models.ClassDetails;
import com.app.nobrokerhood.models.ClassListingRefreshEvent;
import com.app.nobrokerhood.models.ClassTimeScheduleWrapper;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the ClassBookingDetailsView for ClassDetailsPresenterImpl, which drives the wait dialog,
 * the toasts and the subscribe/unsubscribe results.
 */
public class ClassBookingDetailsFragment extends SuperFragment implements ClassBookingDetailsView {
    private TextView nameText;
    private ImageView photoView;
    private TextView infoText;
    private TextView rulesText;
    private TextView locationText;
    private RecyclerView recyclerView;
    private ClassScheduleAdapter scheduleAdapter;
    private TextView daysText;
    private TextView dateRangeText;
    private TextView instructorsText;
    private TextView subscribeButton;
    private TextView unsubscribeButton;
    /**
     * Stays null when no arguments were set, and bindDetails, handleSubscribeTap and
     * onUnsubscribeClicked then return early.
     */
    private ClassDetails classDetails;
    /**
     * In "Book" mode, true makes the button pop back to the previous page instead of asking
     * FacilitiesActivity to open booking.
     */
    private boolean fromBookPage;

    private ClassDetailsPresenter presenter;

    /**
     * One instance is reused for every show and dismiss, with its arguments set again before each
     * show.
     */
    private WaitDialogFragment waitDialog = new WaitDialogFragment();

    private Analytics analytics  = new AnalyticsTracker("Classes");

    /**
     * Formats as a three-letter English month, a two-digit day and a four-digit year, whatever the
     * device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static ClassBookingDetailsFragment newInstance(ClassDetails classDetails, boolean fromBookPage) {
        Bundle args = new Bundle();
        ClassBookingDetailsFragment fragment = new ClassBookingDetailsFragment();
        args.putParcelable("class.details.android", classDetails);
        args.putBoolean("EXTRA_ISFROMBOOKPAGE",fromBookPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSubscribed(com.app.nobrokerhood.models.Class classData) {
        // Swaps to the unsubscribe button so the screen matches the new state without rebinding.
        subscribeButton.setVisibility(View.GONE);
        unsubscribeButton.setVisibility(View.VISIBLE);
        if (getActivity() instanceof FacilitiesActivity) {
            ((FacilitiesActivity) getActivity()).onClassSubscribed(classData);
        }
        // Lets any EventBus subscriber showing class listings reload after a subscription change.
        EventBus.getDefault().post(new ClassListingRefreshEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is not built through newInstance, and the fields
        // then keep their defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            classDetails = (ClassDetails) arguments.getParcelable("class.details.android");
            fromBookPage = arguments.getBoolean("EXTRA_ISFROMBOOKPAGE");
        }
        // The presenter outlives the view: it is attached in onViewCreated and detached in
        // onDestroyView, so a recreated view reattaches to the same presenter.
        presenter = new ClassDetailsPresenterImpl(new ClassDataSource(), new ActivityContextProvider(getActivity()));
        analytics.trackEvent("ClassPage");
    }

    @Override
    public String getFragmentName() {
        return "ClassBookingDetailsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_details, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindDetails calls scheduleAdapter.setItems and sets the text views,
        // so initView and setupRecyclerView must run first or those fields are null.
        initView(view);
        setupRecyclerView(view);
        bindDetails();
        // Attaching after binding means any presenter callback finds the buttons already found and
        // set up.
        presenter.attachView(this);
    }

    private void initView(View view){
        nameText = view.findViewById(R.id.name);
        photoView = view.findViewById(R.id.photo);
        infoText = view.findViewById(R.id.info);
        rulesText = view.findViewById(R.id.rules);
        locationText = view.findViewById(R.id.location);
        daysText = view.findViewById(R.id.days);
        dateRangeText = view.findViewById(R.id.date_range);
        instructorsText = view.findViewById(R.id.instructors);
        subscribeButton = view.findViewById(R.id.btn_subscribe);
        unsubscribeButton = view.findViewById(R.id.btn_unsubscribe);
        view.findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Pops only while the fragment is still attached to an activity, so a late
                // debounced tap does nothing.
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    private void bindDetails() {
        // With no details, the views keep their layout defaults and neither button gets a click
        // listener.
        if (classDetails == null) {
            return;
        }
        String facilityName = classDetails.getClassData().getFacility().getName();
        String areaName = classDetails.getClassData().getFacility().getArea().getName();
        String unitName = classDetails.getClassData().getUnitName();
        // Example: facility "Gym", area "Block A" and unit "Hall 2" give "Hall 2, Gym, Block A".
        // An empty or null unit gives "Gym, Block A".
        String location = facilityName + ", " + areaName;
        if (!TextUtils.isEmpty(unitName)) {
            location = unitName + ", " + location;
        }
        // Start and end values are read as epoch milliseconds through Date(long), and the two
        // dates are joined with " - ".
        String dateRange = DATE_FORMAT.format(new Date(classDetails.getClassData().getStartDate())) + " - " + DATE_FORMAT.format(new Date(classDetails.getClassData().getEndDate()));
        List<String> instructors = classDetails.getClassData().getInstructors();
        // Each day header is followed by that day's schedules
        List<Object> items = new ArrayList<>();
        // Flattens days into one list. Two days with two and one schedules give [day1, s1, s2,
        // day2, s3], so the adapter receives the day objects and the schedules mixed together.
        for (ClassTimeScheduleWrapper wrapper: classDetails.getTimeSchedules()) {
            items.add(wrapper.getDay());
            items.addAll(wrapper.getSchedules());
        }
        // The same fallback drawable serves as the placeholder while loading and as the image on
        // failure, for example when the photo is missing.
        RequestOptions options =  new RequestOptions()
                .placeholder(R.drawable.ic_fallback_thumbnail)
                .error(R.drawable.ic_fallback_thumbnail);
        Glide.with(this)
                .load(classDetails.getClassData().getPhoto())
                .apply(options)
                .into(photoView);
        nameText.setText(classDetails.getClassData().getName());
        locationText.setText(location);
        daysText.setText(classDetails.getClassData().getDaysList());
        // Info and rules are parsed as HTML with flag 0, so markup in them renders as styled text.
        infoText.setText(HtmlCompat.fromHtml(classDetails.getClassData().getInfo(), 0));
        rulesText.setText(HtmlCompat.fromHtml(classDetails.getClassData().getRules(),0));
        dateRangeText.setText(dateRange);
        instructorsText.setText(FacilityNameFormatter.join(instructors));
        scheduleAdapter.setItems(items);

        // The starting button state follows the class's subscribed flag.
        if (classDetails.getClassData().isSubscribed()) {
            subscribeButton.setVisibility(View.GONE);
            unsubscribeButton.setVisibility(View.VISIBLE);
        } else {
            subscribeButton.setVisibility(View.VISIBLE);
            unsubscribeButton.setVisibility(View.GONE);
        }

        // The details-page mode overrides the subscription state, so a subscribed class still
        // shows "Book" and hides unsubscribe.
        if (classDetails.isInvokeDetailsPage() && subscribeButton != null && unsubscribeButton != null) {
            subscribeButton.setVisibility(View.VISIBLE);
            subscribeButton.setText("Book");
            unsubscribeButton.setVisibility(View.GONE);
        }

        // Listeners are attached on every bind, and the debounce keeps rapid taps from firing the
        // action twice.
        subscribeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                handleSubscribeTap();
            }
        });
        unsubscribeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showUnsubscribeDialog(classDetails.getClassData());
            }
        });
    }

    private void setupRecyclerView(View view) {
        scheduleAdapter = new ClassScheduleAdapter();
        int spacing = getResources().getDimensionPixelOffset(R.dimen.content_gutter);
        // All spacings come from content_gutter. For example, a gutter of 16px gives 16, 8, 16, 8,
        // 16, 16.
        SpacingItemDecoration decoration = new SpacingItemDecoration(spacing, spacing / 2, spacing, spacing / 2, spacing, spacing);
        recyclerView = view.findViewById(R.id.schedule_list);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(scheduleAdapter);
    }

    private void showUnsubscribeDialog(com.app.nobrokerhood.models.Class classData) {
        // Only the positive button leads to unsubscribing. Cancelling the dialog just records an
        // analytics event.
        ClassConfirmationDialog dialog = new ClassConfirmationDialog(getActivity(), classData, false, false, null, null);
        dialog.setOnPositiveClickListener(new ClassConfirmationDialog.PositiveClickListener() {
            @Override
            public void onPositiveButtonClick() {
                onUnsubscribeClicked();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                analytics.trackEvent("UnsubscribeCancel");
            }
        });
        dialog.show();
    }

    @Override
    public void showGenericError() {
        // Error toasts go through DoorUtilities, while showToast uses the deduplicating variant so
        // repeated messages are not stacked.
        DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong_please_try), getActivity());
    }

    @Override
    public void showToast(String message) {
        DoorUtilities.getInstance().showDedupedToast(message, getActivity());
    }

    /**
     * In "Book" mode the tap navigates, and otherwise it subscribes. The ClassSubscribeTap event
     * is tracked even when the host is not FacilitiesActivity and no request is sent.
     */
    private void handleSubscribeTap() {
        if (classDetails == null) {
            return;
        }
        if (classDetails.isInvokeDetailsPage()) {
            if (getActivity() != null) {
                if (fromBookPage) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    if (getActivity() instanceof FacilitiesActivity) {
                        ((FacilitiesActivity) getActivity()).openClassBooking(classDetails);
                    }
                }
            }
        } else {
            if (getActivity() instanceof FacilitiesActivity) {
                // The person id comes from the stored user, and the society id comes from the
                // hosting FacilitiesActivity.
                String personId = DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId();
                String classId = classDetails.getClassData().getId();
                String localitySocietyId = ((FacilitiesActivity) getActivity()).localitySocietyId();
                presenter.subscribe(personId, classId, localitySocietyId);
            }
            analytics.trackEvent("ClassSubscribeTap");
        }
    }

    @Override
    public void setWaitDialogVisible(boolean visible) {
        // show() can throw IllegalStateException once the activity state is saved. That case is
        // logged and the dialog is skipped, and hiding uses dismissAllowingStateLoss for the same
        // reason.
        if (visible) {
            Bundle args = new Bundle();
            args.putString("TITLE", "Please wait...");
            try {
                waitDialog.setArguments(args);
                waitDialog.show(getFragmentManager(), WaitDialogFragment.class.getSimpleName());
            } catch (IllegalStateException e) {
                AppLogger.e(e);
            }
        } else {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Runs only from the confirmation dialog's positive button. It mirrors the subscribe path, and
     * UnsubscribeTap is tracked whether or not a request was sent.
     */
    private void onUnsubscribeClicked() {
        if (classDetails == null) {
            return;
        }
        if (getActivity() instanceof FacilitiesActivity) {
            String personId = DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId();
            String classId = classDetails.getClassData().getId();
            String localitySocietyId = ((FacilitiesActivity) getActivity()).localitySocietyId();
            presenter.unsubscribe(personId, classId, localitySocietyId);
        }
        analytics.trackEvent("UnsubscribeTap");
    }

    @Override
    public void onUnsubscribed() {
        // Resets the buttons, broadcasts the refresh, and then leaves the screen through the
        // activity's back handling.
        subscribeButton.setVisibility(View.VISIBLE);
        unsubscribeButton.setVisibility(View.GONE);
        EventBus.getDefault().post(new ClassListingRefreshEvent());
        getActivity().onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        DoorUtilities.getInstance().showToast(message, getActivity());
    }
}
