/*
 * Shows the details of one facility booking and lets the user cancel it or pay for it. onCreate
 * reads the booking wrapper from the fragment arguments and builds a cancel presenter and a
 * book-again presenter. onViewCreated looks up the views, fills them from the booking through
 * bindBooking, and then attaches both presenters; onDestroyView detaches them. The cancel button
 * opens a bottom sheet whose confirm button asks the cancel presenter to cancel by booking id. The
 * pay button starts MaintenanceActivity, and when it returns the book-again presenter is asked to
 * refresh the booking. onBookingResult replaces the stored booking and binds it again.
 */
package com.app.nobrokerhood.facilities.ui;

import app.databinding.FragmentFacilityBookingDoneBinding;

import datasources.BookingDataSource;

import contract.BookAgainPresenter;
import contract.BookAgainView;
import contract.BookingView;
import contract.CancelBookingPresenter;

import analytics.Analytics;
import analytics.AnalyticsTracker;

import presenter.BookAgainPresenterImpl;
import presenter.CancelPresenterImpl;

import app.booking.status.BookingStatusHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.FacilityUnit;
import com.app.nobrokerhood.models.MaxSize;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.util2.ActivityContextProvider;
import app.util2.AmountFormatter;
import app.util2.ApprovalStatus;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;
import app.util2.FacilityNameFormatter;

public class FacilityBookingDoneFragment extends SuperFragment implements BookingView, BookAgainView {
    /**
     * One dialog instance is reused by setWaitDialogVisible for every show and dismiss, so its
     * arguments are replaced on each show.
     */
    private WaitDialogFragment progressDialog = new WaitDialogFragment();
    /**
     * Created in onCreate, attached to this view in onViewCreated and detached in onDestroyView.
     */
    private CancelBookingPresenter cancelPresenter;
    private BookAgainPresenter bookingPresenter;
    private TextView titleView;
    private TextView facilityNameView;
    private TextView timeView;
    private TextView dateView, membersView;
    /**
     * Shared by every instance; the fixed English locale keeps month names the same on any device
     * language.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
    private TextView endDateView;
    /**
     * Set from the arguments in onCreate and replaced by onBookingResult; while it is null,
     * bindBooking returns without touching the views.
     */
    private FacilityBookingWrapper booking;
    private TextView locationView;
    private TextView statusView;
    private TextView paymentStatusView;


    private TextView cancelButton;
    private ImageView facilityImage;

    private TextView amountView,payButton;
    private ConstraintLayout statusBanner;
    private TextView statusTitleView;
    private TextView statusSubtitleView;
    private ImageView statusImage;

    /**
     * Created in onCreateView; bindBooking hands it the booking and clears its title, subtitle and
     * actions.
     */
    public FragmentFacilityBookingDoneBinding binding;
    private ImageView amountIcon, statusIcon;
    private Analytics analytics = new AnalyticsTracker("Amenities");
    private View divider;

    /**
     * Builds and shows a bottom sheet summarising the booking before cancellation. A missing
     * facility leaves its name, location and photo unset; when present, its area and the unit
     * details must be non-null.
     */
    private void displayCancelBookingDialog(FacilityBookingWrapper booking) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.facility_cancel_booking_dialog);
        // Slot text such as "from - to", built from the booking's own formatted times.
        String time = booking.getBooking().getFromTimeString() + " - " + booking.getBooking().getToTimeString();

        long startDate = booking.getBooking().getDate();
        String startDateString = DATE_FORMAT.format(new Date(startDate));

        long endDate = booking.getBooking().getEndDate();
        String endDateStr = DATE_FORMAT.format(new Date(endDate));

        // When the facility is missing, the booking counts as single-day, so only the plain slot
        // is shown.
        boolean isMultiDayAmenity = booking.getFacility() != null && booking.getFacility().isMultiDayAmenity();

        String totalUserCount = booking.getBooking().getTotalUserCount();

        facilityNameView = dialog.findViewById(R.id.cancelDialogFacilityName);
        TextView timeView = dialog.findViewById(R.id.cancelDialogSlot);
        TextView dateView = dialog.findViewById(R.id.cancelDialogDate);
        TextView endDateView = dialog.findViewById(R.id.cancelDialogEndDate);
        TextView locationView = dialog.findViewById(R.id.cancelDialogLocation);

        ImageView facilityImage = dialog.findViewById(R.id.cancelDialogImage);
        CardView profileCard = dialog.findViewById(R.id.cancelDialogUserCard);

        TextView membersView = dialog.findViewById(R.id.cancelBookingMembers);

        if (booking.getFacility() != null) {
            facilityNameView.setText(booking.getFacility().getName());
            locationView.setText(booking.getFacility().getArea().getName() + ", " + booking.getUnitDetails().getUnitName());
        }

        if (!isMultiDayAmenity) {

            timeView.setText(time);
        } else {
            // Multi-day amenities show how many days the booking spans after the slot
            Date date1 = new Date(startDate);
            Date date2 = new Date(endDate);
            long diffTime = date2.getTime() - date1.getTime();
            String differenceDays = String.valueOf(TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS));

            if (Integer.parseInt(differenceDays) == 1) {
                timeView.setText(time.concat(" (+".concat(differenceDays).concat(" day)")));

            } else {
                timeView.setText(time.concat(" (+".concat(differenceDays).concat(" days)")));

            }
        }

        dateView.setText(startDateString);
        // The end-date row is only made visible for multi-day bookings with a positive end;
        // otherwise it keeps the visibility set in the layout.
        if (endDate > 0 && isMultiDayAmenity) {
            endDateView.setVisibility(View.VISIBLE);
            endDateView.setText("- ".concat(endDateStr));
        }

        // The profile card is always hidden in this sheet.
        profileCard.setVisibility(View.GONE);
        String initialMember = DoorUtilities.getInstance().getCurrentPerson(getContext()).getName();
        if (initialMember.contains(" ")) {
            initialMember = initialMember.substring(0, initialMember.indexOf(' '));
        }

        if (totalUserCount != null) {
            int remainingSlot = Integer.parseInt(totalUserCount) - 1;
            String totalMembers = String.valueOf(remainingSlot);
        }
        // The members line comes straight from the booking's own label.
        membersView.setText(booking.getBooking().getBookingMembersLabel());
        if (booking.getFacility() != null)
            com.bumptech.glide.Glide.with(this).load(booking.getFacility().getPhoto()).into(facilityImage);

        // Dismisses the sheet and logs a denial; it does not start any rescheduling.
        dialog.findViewById(R.id.rescheduleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                analytics.logEvent("BookingCancelDeny");
            }
        });
        dialog.findViewById(R.id.cancelDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                analytics.logEvent("BookingCancelDeny");

            }
        });

        // The sheet is dismissed before the request, and the outcome reaches this fragment only
        // through the view callbacks of the attached cancel presenter.
        dialog.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelPresenter.cancelBooking(booking.getBooking().getId());
                analytics.logEvent("BookingCancelConfirm");
            }
        });
        dialog.show();

    }

    /**
     * Only a FacilitiesActivity host can show the bookings list; any other host makes this a
     * no-op. The flag is passed through, and the list opens on the facility tab.
     */
    private void displayMyBookings(boolean isCancel) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FacilitiesActivity) {
            ((FacilitiesActivity) activity).showMyBookings(isCancel, true, MyBookingsFragment.FacilityTab.FACILITY);
        }
    }

    /**
     * Must run before bindBooking, which writes into every field set here. The screen layout uses
     * the same view ids as the cancel sheet, so both share names such as cancelDialogSlot.
     */
    private void initView(View view) {
        titleView = view.findViewById(R.id.title);

        facilityNameView = view.findViewById(R.id.cancelDialogFacilityName);
        timeView = view.findViewById(R.id.cancelDialogSlot);

        dateView = view.findViewById(R.id.cancelDialogDate);
        endDateView = view.findViewById(R.id.cancelDialogEndDate);
        locationView = view.findViewById(R.id.cancelDialogLocation);
        statusView = view.findViewById(R.id.textViewStatus);
        paymentStatusView = view.findViewById(R.id.textPaymentStatus);

        cancelButton = view.findViewById(R.id.textCancelBooking);

        facilityImage = view.findViewById(R.id.cancelDialogImage);
        amountView = view.findViewById(R.id.textPendingBill);
        amountIcon = view.findViewById(R.id.amountImage);
        payButton= view.findViewById(R.id.textPayBooking);

        statusBanner = view.findViewById(R.id.status_banner);
        statusTitleView = view.findViewById(R.id.status_title);
        statusSubtitleView = view.findViewById(R.id.status_booking_subtitle);
        statusImage = view.findViewById(R.id.status_image);
        membersView = view.findViewById(R.id.cancelBookingMembers);
        statusIcon = view.findViewById(R.id.status_icon);
        divider = view.findViewById(R.id.divider);

        // Debounced so that rapid taps do not open the bookings list more than once.
        view.findViewById(R.id.textViewMyBookings).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analytics.logEvent("BookingConf_ViewBookings");
                displayMyBookings(true);
            }
        });
        view.findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current field, so after a refresh the sheet shows the latest booking.
                displayCancelBookingDialog(booking);
                analytics.logEvent("BookingCardCancel");
            }
        });


        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This event goes through DoorUtilities rather than the fragment's analytics
                // tracker.
                DoorUtilities.getInstance().trackEvent("BookingCardPay");
                openPaymentScreen();
            }
        });

    }

    /**
     * Opens the payment screen for this booking's bill, along with the current society and
     * selected apartment. Request code 1000 is what onActivityResult checks before refreshing.
     */
    private void openPaymentScreen() {
        Intent intent = new Intent(getActivity(), MaintenanceActivity.class);
        intent.putExtra("invoice_id", booking.getBooking().getBillId());
        intent.putExtra("title", "Payments");
        intent.putExtra("fromBooking", true);
        intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
        intent.putExtra("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId());
        startActivityForResult(intent, 1000);
    }

    /**
     * The argument key must match the one read in onCreate, or the booking is lost and the screen
     * stays empty.
     */
    public static FacilityBookingDoneFragment newInstance(FacilityBookingWrapper booking) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("Facility.Booking", booking);
        FacilityBookingDoneFragment fragment = new FacilityBookingDoneFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Fills the whole screen from the stored booking and can be called again after a refresh. Each
     * step sets the views it owns, and the buttons are chosen through ordered checks where the
     * first match wins.
     */
    private void bindBooking() {
        FacilityBookingWrapper booking = this.booking;
        if (booking == null) {
            return;
        }

        binding.setFacilityBooking(booking);

        binding.setTitle(null);

        binding.setSubtitle(null);

        binding.setActions(null);

        FacilityBookingWrapper booking1 = this.booking;
        String time = booking1.getBooking().getFromTimeString() + " - " + booking1.getBooking().getToTimeString();

        long startDate = booking1.getBooking().getDate();
        String startDateString = DATE_FORMAT.format(new Date(startDate));

        long endDate = booking1.getBooking().getEndDate();
        String endDateStr = DATE_FORMAT.format(new Date(endDate));
        boolean isMultidayAmenity = false;
        // Stays false when the facility is missing, which also keeps the end-date row hidden.
        if (booking1.getFacility() != null) isMultidayAmenity = booking1.getFacility().isMultiDayAmenity();

        String bookingStatus = booking1.getBooking().getBookingStatus();
        String bookingPaymentState = booking1.getBooking().getPaymentStatus();
        String rejectCause = booking1.getBooking().getRejectNote();
        // The payment status takes precedence over the booking status when present
        String approvalStatus = TextUtils.isEmpty(bookingPaymentState) ? bookingStatus : bookingPaymentState;
        String status = BookingStatusHelper.statusLabel(approvalStatus);
        // Label and message both come from the combined status; for example, payment status
        // PAYMENT_PENDING with booking status APPROVED yields the label and message for
        // PAYMENT_PENDING, and the reject note is passed along as well.
        String paymentState = BookingStatusHelper.statusMessage(approvalStatus, rejectCause);
        // An expired booking later hides both action buttons, whatever its status.
        boolean isBookingExpired = booking1.isPastBooking();

        // The location is shown only when both the facility and the unit details are present.
        if (booking1.getUnitDetails() != null && booking1.getFacility() != null) {
            String location = booking1.getFacility().getArea().getName() + ", " + booking1.getUnitDetails().getUnitName();
            locationView.setText(location);
        }

        String totalUserCount = booking1.getBooking().getTotalUserCount();
        // The colour follows the booking status alone, not the combined status used for the label.
        int statusColor = BookingStatusHelper.statusColor(bookingStatus);

        if (booking1.getFacility() != null)
            facilityNameView.setText(FacilityNameFormatter.format(booking1.getFacility().getName()));

        String initialMember = DoorUtilities.getInstance().getCurrentPerson(getContext()).getName();
        if (initialMember.contains(" ")) {
            initialMember = initialMember.substring(0, initialMember.indexOf(' '));
        }
        // The result of this block is not used to set any view.
        if (totalUserCount != null) {
            int remainingSlot = Integer.parseInt(totalUserCount) - 1;
            String totalMembers = String.valueOf(remainingSlot);
        }

        membersView.setText(booking1.getBooking().getBookingMembersLabel());


        if (!isMultidayAmenity) {
            timeView.setText(time);
        } else {
            Date date1 = new Date(startDate);
            Date date2 = new Date(endDate);
            long diffTime = date2.getTime() - date1.getTime();
            String differenceDays = String.valueOf(TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS));

            if (Integer.parseInt(differenceDays) == 1) {
                timeView.setText(time.concat(" (+".concat(differenceDays).concat(" day)")));

            } else {
                timeView.setText(time.concat(" (+".concat(differenceDays).concat(" days)")));

            }
        }
        dateView.setText(startDateString);
        if (endDate > 0 && isMultidayAmenity) {
            endDateView.setVisibility(View.VISIBLE);
            endDateView.setText("- ".concat(endDateStr));
        }
        statusView.setText(status);
        paymentStatusView.setText(paymentState);
        statusView.setTextColor(statusColor);

        // A zero amount, or a missing invoice, leaves a string empty, and an empty string counts
        // as absent in the checks below.
        String amountPaid = "";

        String pendingBill = "";
        // The invoice amount becomes the sum shown on the pay button.
        if (booking1.getBooking().getInvoice() != null && booking1.getBooking().getInvoice().getAmount() != 0) {
            amountPaid = AmountFormatter.format(booking1.getBooking().getInvoice().getAmount(), true);
        }

        // The invoice total becomes the amount row.
        if(booking1.getBooking().getInvoice() != null && booking1.getBooking().getInvoice().getTotalAmount() != 0) {
            pendingBill = AmountFormatter.format(booking1.getBooking().getInvoice().getTotalAmount(), true);
        }

        // The amount row and its icon are shown or hidden together so they never disagree.
        if (!TextUtils.isEmpty(pendingBill)) {
            amountView.setText(pendingBill);
            amountView.setVisibility(View.VISIBLE);
            amountIcon.setVisibility(View.VISIBLE);
        } else {
            amountView.setVisibility(View.GONE);
            amountIcon.setVisibility(View.GONE);
        }

        // Only rewrites the pay label when there is an amount; otherwise the button keeps its
        // previous text.
        if(!TextUtils.isEmpty(amountPaid)){
            payButton.setText(String.format(getString(R.string.text_pay),amountPaid));
        }

        // Checked in order: an expired or cancelled booking hides both buttons; PAYMENT_PENDING
        // shows both; PAYMENT_PARTIAL_PENDING shows only pay; a total with no amount to pay hides
        // both; anything else shows only cancel. Status names are compared ignoring case, so
        // "cancelled" also matches.
        if (isBookingExpired || (!TextUtils.isEmpty(bookingStatus) && bookingStatus.equalsIgnoreCase(PaymentState.CANCELLED.name()))) {
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bookingPaymentState) && bookingPaymentState.equalsIgnoreCase(PaymentState.PAYMENT_PENDING.name())) {
           showPayAndCancelButtons();
        } else if(!TextUtils.isEmpty(bookingPaymentState) && bookingPaymentState.equalsIgnoreCase(PaymentState.PAYMENT_PARTIAL_PENDING.name())){
            showPayButtonOnly();
        } else if (!TextUtils.isEmpty(pendingBill) && TextUtils.isEmpty(amountPaid)) {
            hideActionButtons();
        } else {
            showCancelButtonOnly();
        }

        // The title is fixed, whatever the booking state.
        titleView.setText("Booking");

        // Runs after the button logic above; hideStatusViews leaves the cancel button as chosen
        // there. Unlike the earlier checks, this uses case-sensitive equals on bookingStatus; a
        // null status matches neither branch.
        if (ApprovalStatus.PENDING_APPROVAL.name().equals(bookingStatus) || ApprovalStatus.INITIATED.name().equals(bookingStatus)) {
            hideStatusViews();
            statusTitleView.setText(R.string.text_booking_is_pending);
            statusSubtitleView.setText(R.string.text_booking_is_pending_desc);
            statusBanner.setBackgroundColor(getResources().getColor(R.color.colorOrangeLight));
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.status_pending));
        } else if (ApprovalStatus.SUCCESSFUL.name().equals(bookingStatus) || ApprovalStatus.APPROVED.name().equals(bookingStatus) || ApprovalStatus.COMPLETED.name().equals(bookingStatus)) {
            hideStatusViews();
            statusTitleView.setText(R.string.booking_confirmed);
            statusSubtitleView.setText(R.string.the_booking_has_been_completed);
            statusBanner.setBackgroundColor(getResources().getColor(R.color.colorGreenLight));
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.status_success));
        }

        // The photo is loaded with Glide only when one exists; otherwise the image keeps what it
        // had.
        if (booking.getFacility() != null && booking.getFacility().getPhoto() != null)
            com.bumptech.glide.Glide.with(this).load(booking.getFacility().getPhoto()).into(facilityImage);
    }

    /**
     * Each button helper sets both buttons, so no state from an earlier bind carries over.
     */
    public void showCancelButtonOnly() {
        cancelButton.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
    }

    public void showPayButtonOnly(){
        payButton.setVisibility(View.VISIBLE);

        cancelButton.setVisibility(View.GONE);
    }

    public void hideActionButtons() {
        cancelButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
    }

    @Override
    public void onBookingResult(FacilityBookingWrapper bookingWrapper) {
        booking = bookingWrapper;
        bindBooking();
    }

    public void showPayAndCancelButtons() {
        payButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Part of the view contract; this screen takes no action on loaded units.
     */
    @Override
    public void onUnitsLoaded(List<FacilityUnit> units, String selectedUnitId, Facility facility) {

    }

    @Override
    public void onShowMyBookings() {
        displayMyBookings(true);
    }

    @Override
    public void onMaxSizeLoaded(MaxSize maxSize) {

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onCancelSuccess() {

    }

    @Override
    public void onStatusChanged(boolean success) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showGenericError() {
        // Uses the shared generic-error text when the presenter has no message of its own.
        DoorUtilities.getInstance().showToast(getString(R.string.generic_error), getActivity());
    }

    @Override
    public void showError(String error) {
        DoorUtilities.getInstance().showToast(error, getActivity());
    }

    @Override
    public String getFragmentName() {
        // A fixed name returned to the parent fragment class.
        return "FacilityBookingDoneFragment";
    }

    @Override
    public void onNoResults() {

    }

    @Override
    public void onNoData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the result code is, so a payment screen closed without paying also
        // reloads the booking.
        if (requestCode == 1000) {
            bookingPresenter.refreshBooking(booking.getBooking().getId());
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, booking stays null and bindBooking leaves the views as laid out.
        if (args != null) {
            booking = args.getParcelable("Facility.Booking");
        }

        // Each presenter gets its own data source, and both receive the host activity as context.
        cancelPresenter = new CancelPresenterImpl(new BookingDataSource(), new ActivityContextProvider(getActivity()));
        bookingPresenter = new BookAgainPresenterImpl(new BookingDataSource(), new ActivityContextProvider(getActivity()));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and without the container, so the root is not
        // attached here.
        binding = FragmentFacilityBookingDoneBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the presenters from calling into views that no longer exist.
        cancelPresenter.detachView();
        bookingPresenter.detachView();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up first, then bound, then the presenters are attached, so no callback
        // can arrive before the fields are set.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        bindBooking();
        cancelPresenter.attachView(this);
        bookingPresenter.attachView(this);
    }

    @Override
    public void showDialogue(String message) {
        // The OK button has no action of its own; AlertDialog dismisses itself when it is pressed.
        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setWaitDialogVisible(boolean started) {
        // Showing after the fragment manager has saved its state throws IllegalStateException,
        // which is logged here instead of crashing. Hiding uses dismissAllowingStateLoss, so that
        // case cannot throw.
        if (started) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", "Please wait...");
            try {
                progressDialog.setArguments(bundle);
                progressDialog.show(getFragmentManager(), WaitDialogFragment.class.getSimpleName());
            } catch (IllegalStateException e) {
                AppLogger.e(e);
            }
        } else {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showToast(String message) {
        // Delegates to a helper whose name indicates repeated messages are not shown again.
        DoorUtilities.getInstance().showDedupedToast(message, getActivity());
    }

    /**
     * bindBooking compares these names, ignoring case, with the booking and payment status strings
     * when it chooses which buttons to show.
     */
    public enum PaymentState {
        PAYMENT_PENDING,
        PAYMENT_PARTIAL_PENDING,
        PAYMENT_SUCCESSFULL,
        CANCELLED,
        REJECTED
    }

    /**
     * Hides the divider and the status texts, leaving the status banner to carry the state.
     */
    public void hideStatusViews() {
        divider.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        paymentStatusView.setVisibility(View.GONE);
    }

}
