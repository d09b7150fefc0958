/*
 * Shows a resident's maintenance invoices and offers in a list and lets them pay online, mark a
 * bill as paid offline, or apply a rebate before paying. The fragment is the view for the
 * inherited paymentController. In onCreate it reads ids and flags from its arguments and the host
 * intent; in onViewCreated it attaches to the controller and asks for a summary; in onDestroyView
 * it releases the controller. The controller answers through the overridden callbacks, which
 * toggle views, fill the adapter, or replace the container with InvoiceDetailFragment or
 * MarkAsPaidFragment. Rebate choices collect in a map handed to the controller, and payment
 * dialogs return the chosen amount and mode to the controller to start a payment.
 */
package com.app.nobrokerhood.maintenance.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RebateAdapter;
import app.adapters.RebateListener;
import dashboard.InvoiceAdapter;
import listitems.PaymentOffer;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.HybridDeeplinkActivity;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceSummaryRefreshEvent;
import com.app.nobrokerhood.models.Offer;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;
import com.app.nobrokerhood.models.RebateDataRequest;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import analytics.AnalyticsTracker;

/**
 * initDependencies runs in onCreate before the first use of the inherited paymentController,
 * through which every action here goes.
 */
public class MaintenanceSummaryFragment extends BasePaymentFragment {

    private TextView viewAllButton, offlinePayButton, onlinePayButton, infoButton;
    private RecyclerView invoiceList;
    private LinearLayout headerLayout;
    private LinearLayout bottomBar;
    private BottomSheetDialog rebateDialog;


    private InvoiceAdapter invoiceAdapter;
    private FrameLayout bottomContainer;
    private View loadingView, footerView;
    /**
     * Set by refreshEvent and consumed by the next onViewCreated, which passes it to loadSummary
     * and then resets it to false.
     */
    private boolean refreshRequested = false;
    /**
     * Created in onCreate; showProgress, showSuccessMessage and hideProgress use it without a null
     * check, so they rely on onCreate having run first.
     */
    private LoadingDialog progressDialog = null;
    private String title = null;
    /**
     * invoiceId and extraScreen start as empty strings, so isInvoicePaid stays false until
     * onCreate fills both; paymentReference stays null until showInvoiceMessage stores one.
     */
    private String societyId = null, apartmentId = null, invoiceId = "", extraScreen = "", paymentReference;
    private AnalyticsTracker analytics = new AnalyticsTracker();
    private String selectedPeriod = "";
    private String filterText = "";
    /**
     * When null, showPaymentOffers checks every invoice; otherwise it checks only the invoice with
     * this id.
     */
    private String selectedInvoiceId;
    /**
     * Rebate choices keyed by invoice id, so a new choice for an invoice replaces the old one. The
     * map is emptied when a rebate sheet opens, when its close button is tapped, and when the
     * payment sheet is dismissed.
     */
    private HashMap<String, RebateDataRequest> rebateRequests = new HashMap<>();
    private boolean fromBooking = false;

    /**
     * The bundle keys here must match the ones read in onCreate.
     */
    public static MaintenanceSummaryFragment newInstance(String title, String societyId, String apartmentId, String invoiceId, String extraScreen, boolean fromBooking) {
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("societyId", societyId);
        args.putString("apartmentId", apartmentId);
        args.putString("invoice_id", invoiceId);
        args.putString("extra-screen", extraScreen);
        args.putBoolean("fromBooking", fromBooking);
        final MaintenanceSummaryFragment fragment = new MaintenanceSummaryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupViews(View view) {


        headerLayout = view.findViewById(R.id.summary_header);
        bottomContainer = view.findViewById(R.id.confirm_payment_container);
        loadingView = view.findViewById(R.id.loading_layout);
        viewAllButton = view.findViewById(R.id.view_all);
        offlinePayButton = view.findViewById(R.id.mark_as_paid);
        onlinePayButton = view.findViewById(R.id.issue_ticket);
        footerView = view.findViewById(R.id.footer);
        bottomBar = view.findViewById(R.id.bottombar);
        infoButton = view.findViewById(R.id.invoice_info);

        ResidentApartment selectedResidentApartment = DoorUtilities.getInstance().getSelectedResidentApartment();

        // Pay button visibility is only adjusted for CLUB societies; for any other type, or with
        // no selected apartment, the layout's own visibility stands. Both feature checks default
        // to false, so a missing flag keeps the button visible.
        if (selectedResidentApartment != null && selectedResidentApartment.getSociety().getSocietyType() != null) {
            String societyType = selectedResidentApartment.getSociety().getSocietyType();
            if (societyType.equalsIgnoreCase("CLUB")) {
                if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.DISABLE_OFFLINE_PAYMENT.name(), false)) {
                    offlinePayButton.setVisibility(View.GONE);
                } else
                    offlinePayButton.setVisibility(View.VISIBLE);

                if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.DISABLE_ONLINE_PAYMENT.name(), false)) {
                    onlinePayButton.setVisibility(View.GONE);
                } else {
                    onlinePayButton.setVisibility(View.VISIBLE);
                }
            }
        }
        offlinePayButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analytics.track("IHavePaid");
                paymentController.markAsPaid();
            }
        });
        onlinePayButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Rebate requests are reset to null before starting, so this path starts payment
                // without rebates, using the reference stored by showInvoiceMessage.
                paymentController.updateRebateRequests(null);
                paymentController.startPayment(societyId, paymentReference, null, false);
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoDialog();
            }
        });

        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true as the refresh flag, the same value a bus refresh event leads to in
                // onViewCreated.
                paymentController.loadSummary(true, societyId, apartmentId);
            }
        });
    }

    private void openInfoDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        // Not cancelable, so back presses and outside taps do not dismiss it; only the close
        // button does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_invoice_info);

        ImageView close = dialog.findViewById(R.id.close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setupInvoiceList(View root) {
        // The adapter starts with an empty list; showPaymentOffers replaces the items once the
        // controller delivers them.
        ArrayList<PaymentOffer> items = new ArrayList<>();
        invoiceAdapter = new InvoiceAdapter();
        invoiceAdapter.setItems(items);
        final Resources resources = getResources();
        final int itemSpacing = resources.getDimensionPixelOffset(R.dimen.item_spacing);

        invoiceList = root.findViewById(R.id.invoice_list);
        invoiceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        invoiceList.setAdapter(invoiceAdapter);
        invoiceAdapter.setListener(new InvoiceAdapter.Listener() {
            @Override
            public void onInvoiceClick(Invoice invoice) {
                analytics.track("ViewInvoice");
                paymentController.openInvoice(invoice.getId(), societyId);
            }

            @Override
            public void onOfferClick(Offer offer) {

                new AnalyticsTracker("Offer").track("OfferTnC");

                // The tap is tracked even when the offer has no action type, and then nothing
                // opens. A "web" type opens the action URL through DoorUtilities; any other type
                // is treated as a deeplink, where requireNonNull throws if the action is null.
                if (offer.getActionType() == null) return;
                switch (offer.getActionType()) {
                    case "web":
                        DoorUtilities.getInstance().openUrlInChrome(getActivity(), 0, offer.getAction());
                        break;
                    default:
                        HybridDeeplinkActivity.openDeeplink(requireActivity(), Objects.requireNonNull(offer.getAction()));
                }

            }

            @Override
            public void onViewAllClick() {
                paymentController.loadAllInvoices();
            }

            @Override
            public void onRebateClick(Invoice invoice) {
                // The rebate sheet opens only for a non-null invoice with a non-null rebate list;
                // an empty list still opens it, with nothing preselected.
                if (invoice != null) {
                    if (invoice.getRebateDetailsList() != null) {
                        showRebateDialog(invoice.getAmount(), invoice.getId(), invoice.getRebateDetailsList());
                    }
                }


            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy rather than with the view, so refresh
        // events that arrive while the view is gone, for example while a replacing fragment sits
        // on top in the back stack, still set the flag read in onViewCreated.
        EventBus.getDefault().register(this);
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");

        initDependencies();
        // The ids come from the fragment arguments (the activity's, or its stored ones). If either
        // is null, onViewCreated skips loading the summary.
        societyId = getArguments().getString("societyId");
        apartmentId = getArguments().getString("apartmentId");

        if (getArguments() != null) {
            title = getArguments().getString("title");

            // An invoice_id extra on the host intent wins over the argument of the same name, and
            // either one opens that invoice at once. Both are ignored while PAY_ALL_BILLS_DUE is
            // enabled, as is the selected_invoice extra below.
            if (getActivity().getIntent().hasExtra("invoice_id") && !isPayAllBillsDue()) {
                invoiceId = getActivity().getIntent().getStringExtra("invoice_id");
                paymentController.openInvoice(invoiceId, societyId);
            } else if (!TextUtils.isEmpty(getArguments().getString("invoice_id")) && !isPayAllBillsDue()) {
                invoiceId = getArguments().getString("invoice_id");
                paymentController.openInvoice(invoiceId, societyId);
            }

            if (getActivity().getIntent().hasExtra("selected_invoice") && !isPayAllBillsDue()) {
                selectedInvoiceId = getActivity().getIntent().getStringExtra("selected_invoice");
            }

            if (getArguments().containsKey("extra-screen") && !TextUtils.isEmpty(getArguments().getString("extra-screen"))) {
                extraScreen = getArguments().getString("extra-screen");
            }
            if (getArguments().containsKey("fromBooking")) {
                fromBooking = getArguments().getBoolean("fromBooking", false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.log("MaintenanceSummaryFragm", "onCreateView: ");
        return inflater.inflate(R.layout.maintenance_summary, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log("MaintenanceSummaryFragm", "onDestroy: ");
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        AppLogger.log("MaintenanceSummaryFragm", "onDestroyView: ");
        super.onDestroyView();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Releases the controller together with the view; onViewCreated attaches it again, so each
        // created view gets one attach and one release.
        paymentController.release();
    }

    @Subscribe
    public void refreshEvent(MaintenanceSummaryRefreshEvent event) {
        AppLogger.log("MaintenanceSummaryFragm", "refreshEvent: ");
        refreshRequested = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
        setupInvoiceList(view);


        // Attach comes first so that loadSummary and start run with this fragment as the
        // controller's view.
        paymentController.attach(this);

        if (societyId != null && apartmentId != null) {
            paymentController.loadSummary(refreshRequested, societyId, apartmentId);
        }

        paymentController.start();
        // Reset after use, so a later view creation without a new event loads without forcing a
        // refresh.
        refreshRequested = false;
    }

    @Override
    public void showProgress() {
        AppLogger.log("MaintenanceSummaryFragm", "showProgress: ");
        // The message is reset because showSuccessMessage reuses the same dialog with other text.
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void showSuccessMessage(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        AppLogger.log("MaintenanceSummaryFragm", "hideProgress: ");
        progressDialog.dismiss();
    }

    @Override
    public void onBack() {
        // Shows the loading layout; showInvoiceNotFound is the call that hides it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvoiceSummary() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableInvoicePayment() {
        onlinePayButton.setEnabled(false);
        // Disables the online pay button and shows a prompt label; showInvoiceDownload enables the
        // button again and showInvoiceTitle replaces the label.
        onlinePayButton.setText("Select invoice & Pay");
    }

    @Override
    public void showInvoiceNotFound() {
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void enableInvoicePayment() {
        // Disables the offline pay button; openInvoicePayment enables it again.
        offlinePayButton.setEnabled(false);
    }

    @Override
    public void navigateBack() {

    }

    @Override
    public void showOffers(List<Offer> offers) {

        invoiceAdapter.setOffers(offers);
    }


    @Override
    public void showPaymentGateways(float amount, float action, String invoiceId, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        showPaymentDialog(amount, action, invoiceId, paymentModes);
    }

    @Override
    public void clearOffers() {
        // Hides the bottom bar; refreshInvoices shows it again.
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh sheet on each call and empties rebateRequests first, so only choices made in
     * this sheet are sent.
     */
    public void showRebateDialog(float amount, String invoiceId, List<Invoice.RebateData> rebateDataList) {
        rebateDialog = new BottomSheetDialog(getActivity());
        rebateDialog.setContentView(R.layout.layout_rebates_sheet);
        rebateDialog.setCancelable(true);
        rebateRequests.clear();

        RecyclerView rebateChips = rebateDialog.findViewById(R.id.rebateChips);
        TextView payButton = rebateDialog.findViewById(R.id.payButton);
        payButton.setEnabled(true);
        // Only the first rebate option is checked for a preselection
        Iterator<Invoice.RebateData> iterator = rebateDataList.iterator();
        if (iterator.hasNext()) {
            Invoice.RebateData rebate = iterator.next();
            if (rebate.isSelected()) {
                // A preselected first rebate is recorded and pushed to the controller at once, and
                // the pay label shows its parsed amount; for example, an amountAfterRebate of
                // "900" gives "Pay 900.0".
                RebateDataRequest selectedItem = new RebateDataRequest(rebate.getRebateCyclePeriod(), rebate.getRebateValidDate(), rebate.getRebatePercent(), rebate.getAmountAfterRebate(), rebate.getUiTextMessage());
                rebateRequests.put(invoiceId, selectedItem);
                payButton.setText("Pay " + Float.parseFloat(rebate.getAmountAfterRebate()));
                paymentController.updateRebateRequests(rebateRequests);
            }

        }
        RebateAdapter rebateAdapter = new RebateAdapter((BaseActivity) getActivity(), rebateDataList, invoiceId);
        rebateChips.setLayoutManager(new LinearLayoutManager(getActivity()));
        rebateChips.setAdapter(rebateAdapter);

        rebateAdapter.setListener(new RebateListener() {
            @Override
            public void onRebateSelected(Invoice.RebateData rebateData, String invoiceId) {
                {
                    payButton.setEnabled(true);
                    // A rebate without an after-rebate amount removes this invoice's entry and
                    // resets the label to the full amount, for example amount 1000 gives "Pay
                    // 1000.0". Any other rebate replaces the invoice's entry. Each change is
                    // pushed to the controller right away.
                    if (rebateData.getAmountAfterRebate() != null) {
                        RebateDataRequest selectedItem = new RebateDataRequest(rebateData.getRebateCyclePeriod(), rebateData.getRebateValidDate(), rebateData.getRebatePercent(), rebateData.getAmountAfterRebate(), rebateData.getUiTextMessage());
                        rebateRequests.put(invoiceId, selectedItem);
                        paymentController.updateRebateRequests(rebateRequests);
                        payButton.setText("Pay " + Float.parseFloat(rebateData.getAmountAfterRebate()));
                    } else {
                        rebateRequests.remove(invoiceId);
                        paymentController.updateRebateRequests(rebateRequests);
                        payButton.setText("Pay " + amount);

                    }

                }
            }

        });

        rebateDialog.findViewById(R.id.rebate_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet drops all chosen rebates from the map.
                rebateRequests.clear();
                rebateDialog.dismiss();
            }
        });

        rebateDialog.findViewById(R.id.payButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rebateDialog.dismiss();
                // Starts payment with the invoice's full amount as a string, for example "1000.0";
                // a chosen rebate reaches the controller through the requests pushed earlier, not
                // through this amount.
                paymentController.startPayment(societyId, String.valueOf(amount), null, false);
            }
        });

        rebateDialog.show();
    }

    @Override
    public void refreshInvoices() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvoiceMessage(String invoiceId) {
        // Stored as the reference that the online pay button sends to startPayment.
        paymentReference = invoiceId;
    }

    /**
     * True only when an invoice id came in through the intent or arguments, the given invoice and
     * its id are non-null, and extra-screen equals already-paid ignoring case. For example,
     * invoice_id "A1" with extra-screen "Already-Paid" gives true.
     */
    private boolean isInvoicePaid(Invoice invoice) {
        return !TextUtils.isEmpty(invoiceId) && invoice != null && invoice.getId() != null && ("already-paid").equalsIgnoreCase(extraScreen);
    }

    @Override
    public void showInvoicePaymentAmount(Invoice invoice, float action) {
        // Such an invoice goes straight to MarkAsPaidFragment as a one-item list; any other
        // invoice opens its detail screen, with the action value and fromBooking passed on.
        if (isInvoicePaid(invoice)) {
            showInvoices(Collections.singletonList(invoice));
            return;
        }

        InvoiceDetailFragment fragment = InvoiceDetailFragment.newInstanceWithFee(invoice, true, action, fromBooking);
        // Added to the back stack so Back returns to this summary, whose view is then recreated
        // through onViewCreated.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void showInvoiceEmpty() {
        // Hides the footer that showInvoiceSummary shows.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void showInvoices(List<Invoice> invoiceList) {
        // The list is copied into a new ArrayList before it is handed to newInstance.
        MarkAsPaidFragment fragment = MarkAsPaidFragment.newInstance(new ArrayList<>(invoiceList));
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(MarkAsPaidFragment.class.getSimpleName()).commit();

    }

    @Override
    public void openInvoicePayment() {
        offlinePayButton.setEnabled(true);
    }

    @Override
    public void showPaymentOffers(List<PaymentOffer> paymentOffers) {
        // Items that are not invoices, such as offers, are left as they are. When a selected
        // invoice came with the intent, every other invoice is unchecked.
        if (selectedInvoiceId == null) {
            for (PaymentOffer item : paymentOffers) {
                if (item instanceof Invoice) {
                    ((Invoice) item).setChecked(true);
                }
            }
        } else {
            for (PaymentOffer item : paymentOffers) {
                if (item instanceof Invoice) {
                    if (((Invoice) item).getId().equals(selectedInvoiceId)) {
                        ((Invoice) item).setChecked(true);
                    } else {
                        ((Invoice) item).setChecked(false);
                    }
                }
            }
        }

        invoiceAdapter.setItems(paymentOffers);
    }

    @Override
    public void showInvoiceTitle(String invoiceTitle) {
        onlinePayButton.setText(invoiceTitle);
    }

    @Override
    public String getFragmentName() {
        return "MaintenanceSummaryFrag";
    }

    @Override
    public void showGatewayOptions(float totalAmount, float amount, String selectedInvoices, int selectedInvoiceCount, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        showPaymentModeDialog(totalAmount, amount, selectedInvoices, selectedInvoiceCount, paymentModes);
    }

    @Override
    public void hideInvoiceList() {
        // Hides only the info button; the invoice list keeps its visibility.
        infoButton.setVisibility(View.GONE);
    }

    /**
     * AmountDialog is seeded with totalAmount. The amount the user confirms is sent as a string
     * with true as the last startPayment argument, unlike the online button and the rebate sheet,
     * which pass false.
     */
    private void showPaymentModeDialog(float totalAmount, float amount, String name, int count, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {

        AmountDialog dialog = new AmountDialog(getActivity(), totalAmount);
        dialog.setAmountListener(new AmountDialog.AmountListener() {
            @Override
            public void onAmountSelected(float amountPaid, String referenceId) {
                // Payment uses the amountPaid the dialog reports. A null reference id is sent as "".
                paymentController.startPayment(societyId, "" + amountPaid, referenceId == null ? "" : referenceId, true);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "payment mode");
    }

    private void showPaymentDialog(float totalAmount, float amount, String selectedInvoices, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {


        // The sheet shows the selectedInvoices string parsed as a float when it is non-empty, else
        // totalAmount; for example, "1250.5" shows 1250.5, and an empty string shows totalAmount.
        PaymentModeSheet sheet = new PaymentModeSheet(getActivity(), TextUtils.isEmpty(selectedInvoices) ? totalAmount : Float.parseFloat(selectedInvoices), paymentModes);
        // The chosen mode is paired with the same selectedInvoices string, which becomes the
        // amount handed to the controller.
        sheet.setPaymentModeListener(selectedMode -> startPayment(selectedInvoices, selectedMode));

        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal of the sheet clears the rebate choices and logs PayCancelButton.
                rebateRequests.clear();
                analytics.track("PayCancelButton");
            }
        });
        sheet.show();
    }

    private void startPayment(String selectedAmount, PaymentGatewayListResponse.PaymentMode selectedMode) {
        // Mode names are compared ignoring case, so "upi" and "UPI" both take the UPI path. PAYTM
        // is sent with an empty first argument. RAZORPAY and every other gateway share
        // initiateGateway and differ only in the last flag: false for RAZORPAY, true for the rest.
        if (selectedMode.getName().equalsIgnoreCase("UPI")) {
            paymentController.initiateUpi(selectedAmount, selectedMode.getInitiateApi());
        } else if (selectedMode.getName().equalsIgnoreCase("PAYTM")) {
            paymentController.initiatePaytm("", selectedAmount, selectedMode.getInitiateApi());
        } else if (selectedMode.getName().equalsIgnoreCase("RAZORPAY")) {
            paymentController.initiateGateway(selectedMode.getName(), selectedAmount, selectedMode.getInitiateApi(), false);
        } else
            paymentController.initiateGateway(selectedMode.getName(), selectedAmount, selectedMode.getInitiateApi(), true);
    }

    @Override
    public void showInvoiceDownload() {
        onlinePayButton.setEnabled(true);
    }

    @Override
    public void showInvoiceLoading() {
        // Makes the invoice list visible; hideInvoiceLoading hides it again.
        invoiceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInvoiceLoading() {
        invoiceList.setVisibility(View.GONE);
    }

    private boolean isPayAllBillsDue() {
        // Read from the society feature flags on each call, defaulting to false; when true,
        // onCreate ignores any single invoice id and any preselected invoice.
        return DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.PAY_ALL_BILLS_DUE.name(), false);
    }
}
