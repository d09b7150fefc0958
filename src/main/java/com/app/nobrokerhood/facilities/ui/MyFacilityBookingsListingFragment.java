/*
 * Lists the current user's facility bookings and handles each card's actions. onCreate builds a
 * cancel presenter and a bookings presenter that share one BookingDataSource. onViewCreated wires
 * the views and the adapter, attaches both presenters, gets the ViewModel, observes its status
 * LiveData to redraw a single row, and then loads bookings. The presenters switch between the
 * shimmer, list, empty and error states through the view callbacks. Card taps reach the adapter
 * listener, which opens details, accepts or rejects through the ViewModel, shows the book-again
 * sheet, confirms cancellation or opens payment. Returning from payment reloads the list.
 */
package com.app.nobrokerhood.facilities.ui;

import app.databinding.DialogCancelBookingConfirmBinding;

import datasources.BookingDataSource;

import contract.BookingView;
import contract.BookingsPresenter;
import contract.CancelBookingPresenter;
import contract.MyFacilityBookingsView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment;
import com.app.nobrokerhood.models.FacilityBookingView;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.MyFacilityBookingsListingViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import analytics.Analytics;
import analytics.AnalyticsTracker;

import presenter.BookingsPresenterImpl;
import presenter.CancelPresenterImpl;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.util2.ActivityContextProvider;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

import app.adapters.MyFacilityBookingAdapter;

/**
 * Implements both views because each presenter attaches this same fragment.
 */
public class MyFacilityBookingsListingFragment extends BaseFacilityFragment implements MyFacilityBookingsView, BookingView {
    private CancelBookingPresenter cancelPresenter;
    private BookingsPresenter bookingsPresenter;
    private ShimmerFrameLayout shimmerLayout;
    private MyFacilityBookingAdapter adapter;
    private View emptyView;
    private View errorView;
    private String societyId;
    private RecyclerView recyclerView;
    private String title = "";
    /**
     * One instance is reused for every show and dismiss, with its arguments set again before each
     * show.
     */
    private WaitDialogFragment waitDialog = new WaitDialogFragment();
    private MyFacilityBookingsListingViewModel viewModel;

    private Analytics analytics = new AnalyticsTracker("Amenities");

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);


    private void setupRecyclerView(View view) {
        // The adapter is tied to the view lifecycle owner, so a new adapter is built each time the
        // view is created.
        adapter = new MyFacilityBookingAdapter(getViewLifecycleOwner());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int topBottomSpacing = getResources().getDimensionPixelOffset(R.dimen.card_vertical_gutter);
        int gutter = getResources().getDimensionPixelOffset(R.dimen.card_horizontal_gutter);
        // Vertical spacing comes from card_vertical_gutter and horizontal spacing from
        // card_horizontal_gutter, half-sized for two of the slots. For example, 8px and 16px give
        // 8, 8, 8, 8, 16, 16.
        SpacingItemDecoration decoration = new SpacingItemDecoration(topBottomSpacing, gutter / 2, topBottomSpacing, gutter / 2, gutter, gutter);
        recyclerView.addItemDecoration(decoration);
        // The callback names do not match what the handlers do: onCancelRequested opens
        // book-again, onPaymentRequested opens the cancel dialog, and onDetailsRequested opens
        // payment. Go by the bodies.
        adapter.setListener(new MyFacilityBookingAdapter.BookingActionListener() {
            @Override
            public void onEvent(String event) {
                viewModel.sendEvent(event);
            }

            @Override
            public void onApprovalRequested(FacilityBookingWrapper wrapper, String status, String id, int pos) {
                // Statuses are compared case-insensitively, and statuses other than Details,
                // Accept and Reject are ignored.
                if (status.equalsIgnoreCase("Details")) {
                    if (getActivity() instanceof FacilitiesActivity) {
                        ((FacilitiesActivity) getActivity()).openBookingDetails(wrapper, false);
                        // The current user is the one who made the booking
                        if (wrapper.getBooking() != null && wrapper.getBooking().getParty() != null && wrapper.getBooking().getParty().getId() != null && wrapper.getBooking().getParty().getId().equals(DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()))) {
                            // Sends the inviter event only when the booking's party id equals the
                            // current person id. A null booking, party or id counts as invitee.
                            viewModel.sendEvent("inviter_mybking_details");
                        } else {
                            viewModel.sendEvent("invitee_mybking_details");
                        }
                    }
                    return;
                } else if (status.equalsIgnoreCase("Accept") || status.equalsIgnoreCase("Reject")) {

                    if (status.equalsIgnoreCase("Accept")) {
                        viewModel.sendEvent("invitee_mybking_accept");
                    }
                    if (status.equalsIgnoreCase("Reject")) {
                        viewModel.sendEvent("invitee_mybking_reject");
                    }

                    // The row redraw is driven by the status observer set in onViewCreated, which
                    // refreshes whatever position the ViewModel emits.
                    viewModel.updateStatus(id, pos, wrapper);
                }
            }

            @Override
            public void onCancelRequested(FacilityBookingWrapper wrapper) {
                // Logs through both DoorUtilities and the ViewModel before showing the sheet.
                DoorUtilities.getInstance().logEventName("bookAgainClicked");
                viewModel.sendEvent("inviter_book_again");
                showBookAgainSheet(wrapper);
            }

            @Override
            public void onPaymentRequested(FacilityBookingWrapper wrapper) {
                // The cancel analytics are recorded when the dialog opens, even if the user later
                // declines.
                displayCancelBookingDialog(wrapper);
                analytics.trackEvent("BookingCardCancel");
                viewModel.sendEvent("inviter_mybking_cancel");
            }

            @Override
            public void onDetailsRequested(FacilityBookingWrapper wrapper) {
                openPaymentScreen(wrapper);
            }

            @Override
            public void onInviteAccepted(FacilityBookingWrapper wrapper) {
                ((FacilitiesActivity) getActivity()).openBookingDetails(wrapper, false);
            }
        });
    }

    private void initView(View view) {
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        emptyView = view.findViewById(R.id.empty_view);
        errorView = view.findViewById(R.id.error_view);
        TextView emptyText = view.findViewById(R.id.empty_text);
        TextView subTitle = view.findViewById(R.id.empty_sub_title);
        // These are the defaults, replaced below with the commercial wording when the society is
        // commercial.
        emptyText.setText(R.string.you_have_not_booked_yet);
        subTitle.setText(R.string.book_facility_help_text);
        if (DoorUtilities.isCommercialSociety()) {
            subTitle.setText(R.string.book_facility_help_text_for_commercial);
            emptyText.setText(R.string.you_have_not_booked_yet_for_commercial);
        }
        TextView retry = view.findViewById(R.id.btn_retry);
        // Retry runs the same load as the first fetch.
        retry.setOnClickListener(v -> fetchBookings());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload after returning from the payment screen
        if (requestCode == 1000) {
            // Reloads whatever the result code, so the list reflects any payment made or
            // abandoned.
            fetchBookings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One data source is shared by both presenters.
        BookingDataSource dataSource = new BookingDataSource();
        // Presenters are built once per fragment, attached per view in onViewCreated and detached
        // in onDestroyView.
        cancelPresenter = new CancelPresenterImpl(dataSource, new ActivityContextProvider(getActivity()));
        bookingsPresenter = new BookingsPresenterImpl(dataSource, new ActivityContextProvider(getActivity()));
        analytics.trackEvent("BookingsOpen");
    }

    @Override
    public String getFragmentName() {
        return "MyFacilityBookingsListingFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookings, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bookingsPresenter.detachView();
        cancelPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupRecyclerView(view);
        // Attaching before fetchBookings lets the first load's progress and result callbacks reach
        // this view.
        bookingsPresenter.attachView(this);
        cancelPresenter.attachView(this);
        societyId = DoorUtilities.getInstance().getSocietyId(getActivity());
        // The ViewModel is scoped to this fragment, so it survives view recreation and
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(MyFacilityBookingsListingViewModel.class);
        viewModel.getStatus().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (adapter != null) {
                    // Redraws only the changed row instead of reloading the whole list.
                    adapter.notifyItemChanged((int) position);
                }
            }
        });
        // Loads every time the view is created, including on return from the back stack.
        fetchBookings();
    }


    @Override
    public void showProgress() {
        shimmerLayout.setVisibility(View.VISIBLE);
        // The shimmer acts as the loading placeholder and is stopped again when hidden to end its
        // animation.
        shimmerLayout.startShimmer();
    }

    @Override
    public void hideProgress() {
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showBookings(List<FacilityBookingView> list) {
        // Replaces the whole list with the presenter's result.
        adapter.replaceItems(list);
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorState() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorState() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showGenericError() {
        DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), getActivity());
    }

    @Override
    public void showToast(String message) {
        DoorUtilities.getInstance().showDedupedToast(message, getActivity());
    }

    @Override
    public void showMessage(String message) {
        DoorUtilities.getInstance().showToast(message, getActivity());
    }

    private void fetchBookings() {
        // Outside FacilitiesActivity nothing loads and no state view changes.
        if (getActivity() instanceof FacilitiesActivity) {
            String localitySocietyId = ((FacilitiesActivity) getActivity()).bookingsSocietyId();
            String personId = DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId();
            // Asks for bookings of the "FACILITY" kind for this person in the activity's bookings
            // society.
            bookingsPresenter.loadBookings(personId, "FACILITY", localitySocietyId);
        }

    }

    @Override
    public void setWaitDialogVisible(boolean visible) {
        if (visible) {
            Bundle args = new Bundle();
            args.putString("TITLE", "Please wait...");
            try {
                waitDialog.setArguments(args);
                // show() can throw IllegalStateException after the state is saved. That case is
                // logged and skipped, and hiding uses dismissAllowingStateLoss.
                waitDialog.show(getFragmentManager(), WaitDialogFragment.class.getSimpleName());
            } catch (IllegalStateException e) {
                AppLogger.e(e);
            }
        } else {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    public void displayCancelBookingDialog(FacilityBookingWrapper wrapper) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(true);
        DialogCancelBookingConfirmBinding binding = DialogCancelBookingConfirmBinding.inflate(LayoutInflater.from(getActivity()));
        // The layout reads the booking details through data binding.
        binding.setBooking(wrapper);
        dialog.setContentView(binding.getRoot());
        // Tapping the status icon or the title dismisses the sheet as a decline. Only the action
        // button cancels.
        binding.statusIcon.setOnClickListener(view -> {
            dialog.dismiss();
            analytics.trackEvent("BookingCancelDeny");
        });
        binding.titleText.setOnClickListener(view -> {
            dialog.dismiss();
            analytics.trackEvent("BookingCancelDeny");
        });
        binding.actionButton.setOnClickListener(view -> {
            dialog.dismiss();
            // The dialog is dismissed before the cancel request is sent by booking id, and the
            // result comes back through the presenter's view callbacks.
            cancelPresenter.cancelBooking(wrapper.getBooking().getId());
            analytics.trackEvent("BookingCancelConfirm");
        });
        dialog.show();
    }

    private void openPaymentScreen(FacilityBookingWrapper wrapper) {
        Intent intent = new Intent(getActivity(), MaintenanceActivity.class);
        // The invoice is the booking's bill id. Request code 1000 is the value onActivityResult
        // checks to reload.
        intent.putExtra("invoice_id", wrapper.getBooking().getBillId());
        intent.putExtra("title", "Payments");
        intent.putExtra("fromBooking", true);
        intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
        intent.putExtra("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId());
        startActivityForResult(intent, 1000);
        DoorUtilities.getInstance().logEventName("BookingCardPay");
    }

    private void showBookAgainSheet(FacilityBookingWrapper wrapper) {
        BookAgainBottomSheetDialog sheet = new BookAgainBottomSheetDialog();
        Bundle args = new Bundle();
        // The sheet receives the whole wrapper under the "data" key.
        args.putParcelable("data", wrapper);
        sheet.setArguments(args);
        sheet.show(getFragmentManager(), "BookAgainSheet");
    }

    @Override
    public void refreshBookings() {
        // The BookingView hook reloads through the same path as the initial fetch.
        fetchBookings();
    }
}
