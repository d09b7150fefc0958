/*
 * Shows one invoice's title, line items and pay button, and drives payment and attachment actions
 * through two presenters built in onCreate. onViewCreated wires the views, binds the invoice, then
 * attaches this fragment as the view of both presenters before asking the payment presenter to
 * show the invoice payment, so its callbacks always find the views ready. The presenters call back
 * into the AttachmentView, PaymentGatewayView and UPI listener methods here, which open dialogs,
 * sheets, share or view intents, RazorPay checkout or receipt fragments. State shared across
 * callbacks lives in fields: society id, the invoice, and the RazorPay order and transaction ids.
 */
package com.app.nobrokerhood.maintenance.ui;

import app.payments.bill.BillApiService;

import app.bill.meter.InvoiceFileManager;
import app.bill.meter.InvoiceFilter;
import app.bill.meter.GatewayPaymentPresenter;

import app.billpayment.AttachmentPresenter;
import app.billpayment.AttachmentView;
import app.billpayment.PaymentGatewayView;
import app.billpayment.PaymentView;

import app.dashboard.LineItemAdapter;
import analytics.Analytics;
import analytics.AnalyticsTracker;
import listitems.LineItem;
import app.util.FileManager;
import app.util2.AmountFormatter;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;
import app.util2.PaymentLauncher;
import app.util2.UpiPaymentLauncher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.InvoiceBreakupFooter;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;
import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.TransactionDetails;
import com.app.nobrokerhood.utilities.RazorPayPaymentActivity;
import com.app.nobrokerhood.utilities.RazorPaySdkActivity;
import com.razorpay.PaymentData;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Arguments arrive through the two factory methods; activity intent extras supply the society and
 * apartment ids.
 */
public class InvoiceDetailFragment extends SuperFragment implements AttachmentView, PaymentGatewayView, UpiPaymentLauncher.UpiPaymentListener {
    private FrameLayout payContainer;
    private TextView titleText;
    private TextView infoText;
    private TextView payButton;
    private RecyclerView lineItemsList;
    private Invoice invoice;
    private AttachmentPresenter attachmentPresenter;
    private PaymentView paymentPresenter;
    private UpiPaymentLauncher upiLauncher;
    private ImageView shareButton;
    private ImageView downloadButton;
    private String societyId;
    private boolean allowPayment;
    /**
     * Read from arguments in onCreate and passed to showInvoicePayment; 0 when created through
     * newInstance.
     */
    private float processingFeePercentage;
    private LoadingDialog progressDialog;
    private String apartmentId;
    /**
     * Set by launchRazorPay and read by the SDK callbacks; starts as an empty string so it is
     * never null.
     */
    private String orderId = "";
    private Analytics analyticsTracker = new AnalyticsTracker();
    /**
     * Set by launchRazorPay and sent to verifyPayment when the web checkout returns; empty until a
     * checkout starts.
     */
    private String transactionId = "";
    /**
     * When true, shouldHidePaySection hides the pay button and info text whatever the feature flag
     * says.
     */
    private boolean fromBooking;

    /**
     * Does nothing when either id is null, for example when the activity intent had no societyId
     * extra. On API 33 and up only READ_MEDIA_IMAGES is checked but both image and video
     * permissions are requested; below that WRITE_EXTERNAL_STORAGE is used. With permission it
     * calls deleteAttachment on the attachment presenter; without it the request goes out with
     * code 34, and onRequestPermissionsResult calls this method again when the first result is
     * granted.
     */
    private void downloadInvoice(String invoiceId, String societyId) {
        if (invoiceId != null && societyId != null) {
            boolean permissionGranted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionGranted = DoorUtilities.hasPermission(getActivity(), "android.permission" +
                        ".READ_MEDIA_IMAGES");
            } else {
                permissionGranted = DoorUtilities.hasPermission(getActivity(), "android.permission" +
                        ".WRITE_EXTERNAL_STORAGE");
            }
            if (permissionGranted) {
                attachmentPresenter.deleteAttachment(invoiceId, societyId);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{"android.permission" +
                            ".READ_MEDIA_IMAGES", "android.permission" +
                            ".READ_MEDIA_VIDEO"}, 34);
                } else {
                    requestPermissions(new String[]{"android.permission" +
                            ".WRITE_EXTERNAL_STORAGE"}, 34);
                }
            }
        }
    }

    /**
     * Mode names match case-insensitively, so "upi" and "Upi" both take the first branch. UPI
     * calls showPaymentFailure, PAYTM calls showPaymentResult with an empty first argument, and
     * RAZORPAY and every other name call showPaymentConfirmation. Only the last flag differs
     * there: false for RAZORPAY, true for any unknown mode.
     */
    private void initiatePayment(String invoiceId, PaymentGatewayListResponse.PaymentMode paymentMode) {
        if (paymentMode.getName().equalsIgnoreCase("UPI")) {
            paymentPresenter.showPaymentFailure(invoiceId, paymentMode.getInitiateApi());
        } else if (paymentMode.getName().equalsIgnoreCase("PAYTM")) {
            paymentPresenter.showPaymentResult("", invoiceId, paymentMode.getInitiateApi());
        } else if (paymentMode.getName().equalsIgnoreCase("RAZORPAY")) {
            paymentPresenter.showPaymentConfirmation(paymentMode.getName(), invoiceId, paymentMode.getInitiateApi(), false);
        } else {
            paymentPresenter.showPaymentConfirmation(paymentMode.getName(), invoiceId, paymentMode.getInitiateApi(), true);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param invoice     Invoice to view.
     * @param allowPayment If payment can be done from this fragment.
     * @return A new instance of this fragment.
     */
    public static InvoiceDetailFragment newInstance(Invoice invoice, boolean allowPayment) {
        Bundle args = new Bundle();
        args.putParcelable("invoice", invoice);
        args.putBoolean("allow_payment", allowPayment);
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike newInstance, this also stores the processing fee and the fromBooking flag; with
     * newInstance, onCreate falls back to 0 and false.
     */
    public static InvoiceDetailFragment newInstanceWithFee(Invoice invoice, boolean allowPayment, float feePercentage, boolean fromBooking) {
        Bundle args = new Bundle();
        args.putParcelable("invoice", invoice);
        args.putBoolean("allow_payment", allowPayment);
        args.putFloat("processing_fee_percentage", feePercentage);
        args.putBoolean("fromBooking", fromBooking);
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after initViews, because it writes to payContainer, titleText and payButton, which
     * initViews looks up. A null invoice or society only logs and leaves the views untouched. When
     * payment is allowed, payContainer keeps its layout visibility. The button label reads "Pay "
     * plus the formatted amount.
     */
    private void bindInvoiceToViews() {
        if (invoice == null) {
            AppLogger.log("MaintenanceInvoiceFragm", "setDataInUi: invoice is null");
        } else if (invoice.getSociety() == null) {
            AppLogger.log("MaintenanceInvoiceFragm", "setDataInUi: society is null");
        } else {
            if (!allowPayment) {
                payContainer.setVisibility(View.GONE);
            }
            titleText.setText(invoice.getTitle());
            payButton.setText("Pay " + AmountFormatter.format(invoice.getAmount(), true));
        }
    }

    /**
     * The footer is always appended after the invoice's own items, so an invoice with two line
     * items gives a list of three, and one with a null list still shows the footer alone.
     */
    private void setupLineItems(View view) {
        if (invoice == null) {
            return;
        }
        List<LineItem> items = new ArrayList<>();
        if (invoice.getLineItems() != null) {
            items.addAll(invoice.getLineItems());
        }
        items.add(new InvoiceBreakupFooter(invoice.getAmount()));
        LineItemAdapter lineItemAdapter = new LineItemAdapter();
        lineItemAdapter.setItems(items);
        lineItemsList = view.findViewById(R.id.recyclerViewLineItems);
        lineItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lineItemsList.setAdapter(lineItemAdapter);
    }

    /**
     * Must run before any UPI payment or activity result arrives, since showGatewayMessage and
     * onActivityResult both use upiLauncher without a null check.
     */
    private void setupPaymentHandler() {
        upiLauncher = new UpiPaymentLauncher(this);
        upiLauncher.setListener(this);
    }

    /**
     * Follows the same permission steps as downloadInvoice but calls uploadAttachment and uses
     * request code 68, which onRequestPermissionsResult sends back here.
     */
    private void shareInvoice(String invoiceId, String societyId) {
        if (invoiceId != null && societyId != null) {
            boolean permissionGranted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionGranted = DoorUtilities.hasPermission(getActivity(), "android.permission" +
                        ".READ_MEDIA_IMAGES");
            } else {
                permissionGranted = DoorUtilities.hasPermission(getActivity(), "android.permission" +
                        ".WRITE_EXTERNAL_STORAGE");
            }
            if (permissionGranted) {
                attachmentPresenter.uploadAttachment(invoiceId, societyId);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{"android.permission" +
                            ".READ_MEDIA_IMAGES", "android.permission" +
                            ".READ_MEDIA_VIDEO"}, 68);
                } else {
                    requestPermissions(new String[]{"android.permission" +
                            ".WRITE_EXTERNAL_STORAGE"}, 68);
                }
            }
        }
    }

    /**
     * True when the PAY_ALL_BILLS_DUE society feature is off (it defaults to off when unknown) or
     * when the fragment was opened from a booking. It reads fromBooking, so it is only correct
     * after onCreate has parsed the arguments.
     */
    private boolean shouldHidePaySection() {
        return !DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.PAY_ALL_BILLS_DUE.name(), false) || fromBooking;
    }

    private void initViews(View root) {
        this.payContainer = root.findViewById(R.id.pay_container);
        this.titleText = root.findViewById(R.id.text_title);

        this.shareButton = root.findViewById(R.id.icon_share);
        this.downloadButton = root.findViewById(R.id.icon_download);
        this.infoText = root.findViewById(R.id.text_go_to_mybills_section);
        this.payButton = root.findViewById(R.id.buttonPay);

        // The pay button and the info text are hidden by this rule regardless of allowPayment,
        // which bindInvoiceToViews uses only to hide payContainer.
        ViewKt.setGone(this.payButton, shouldHidePaySection());
        ViewKt.setGone(this.infoText, shouldHidePaySection());

        root.findViewById(R.id.icon_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getActivity().onBackPressed();
            }
        });
        shareButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analyticsTracker.trackEvent("InvoicePageShare");
                // invoice is dereferenced here without a null check, so this click assumes the
                // invoice argument was present.
                shareInvoice(invoice.getId(), InvoiceDetailFragment.this.societyId);
            }
        });
        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analyticsTracker.trackEvent("InvoicePageDownload");
                downloadInvoice(invoice.getId(), InvoiceDetailFragment.this.societyId);
            }
        });
        infoText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clicking the info text calls closePaymentScreen on the payment presenter.
                paymentPresenter.closePaymentScreen();
            }
        });
        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A null invoice or a zero amount sends the literal "0.0"; otherwise
                // String.valueOf of the amount is sent, so an amount of 1500 becomes "1500.0" if
                // the amount is a float or double. Both paths pass a null gateway code and false.
                if (invoice == null || invoice.getAmount() == 0) {
                    paymentPresenter.showPaymentStatus(societyId, "0.0", null, false);
                    return;
                }
                paymentPresenter.showPaymentStatus(societyId, String.valueOf(invoice.getAmount()), null, false);
            }
        });
    }

    /**
     * Opens AmountDialog with the suggested amount. The listener turns the chosen value into a
     * string through concatenation (1200.5 becomes "1200.5"), replaces a null gateway code with an
     * empty string, and calls showPaymentStatus with true, unlike the pay button, which passes
     * false.
     */
    private void showAmountDialog(float amount, float charges, final String invoiceId, int frequency, final List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        AmountDialog amountDialog = new AmountDialog(getActivity(), amount);
        amountDialog.setAmountListener(new AmountDialog.AmountListener() {
            @Override
            public void onAmountSelected(float selectedAmount, String pgcode) {
                // The payment is requested for the amount selected in the dialog
                paymentPresenter.showPaymentStatus(societyId, selectedAmount + "", (pgcode == null) ? "" : pgcode,
                        true);
            }
        });
        amountDialog.show(getActivity().getSupportFragmentManager(), "Payment");
    }

    /**
     * Each mode chosen in the sheet goes to initiatePayment with the invoice id captured here.
     * Dismissing the sheet logs a PayCancelButton event.
     */
    private void showPaymentModes(float amount, float charges, final String invoiceId, final List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        PaymentModeSheet paymentModeSheet = new PaymentModeSheet(getActivity(), amount, paymentModes);
        paymentModeSheet.setPaymentModeListener(paymentMode -> initiatePayment(invoiceId, paymentMode));
        paymentModeSheet.setOnDismissListener(dialogInterface -> analyticsTracker.trackEvent("PayCancelButton"));
        paymentModeSheet.show();
    }

    @Override
    public void showPaymentGateways(float amount, float charges, final String invoiceId, final List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        showPaymentModes(amount, charges, invoiceId, paymentModes);
    }

    @Override
    public void showInvoices(List<Invoice> invoices) {
        // The list is copied into a new ArrayList before being passed on, and the transaction is
        // added to the back stack under MarkAsPaidFragment's simple name.
        MarkAsPaidFragment fragment = MarkAsPaidFragment.newInstance(new ArrayList<>(invoices));
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(MarkAsPaidFragment.class.getSimpleName()).commit();
    }

    @Override
    public void showPaymentReceipt(TransactionDetails transactionDetails) {
        MaintenancePaymentStatusFragment paymentFragment = MaintenancePaymentStatusFragment.newInstance(transactionDetails);
        FragmentManager fragMgr = getFragmentManager();
        // With a null name and flag 1 (POP_BACK_STACK_INCLUSIVE), the whole back stack is popped
        // before the receipt replaces content_frame, so going back from the receipt does not
        // return to this invoice.
        fragMgr.popBackStack(null, 1);
        fragMgr.beginTransaction().replace(R.id.content_frame, paymentFragment).addToBackStack(null).commit();
    }

    @Override
    public void hideGatewayOptions() {
        DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), getActivity());
    }

    @Override
    public void showGatewayOptions(float amount, float charges, String invoiceId, int frequency, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        showAmountDialog(amount, charges, invoiceId, frequency, paymentModes);
    }

    @Override
    public void showGatewayError(String message) {
        DoorUtilities.getInstance().showToast(message, getActivity());
    }

    @Override
    public String getFragmentName() {
        return "MaintenanceInvoiceFragment";
    }

    @Override
    public void showAttachment(File file) {
        Intent share = new Intent("android.intent.action.SEND");
        // The file is shared through a FileProvider content URI, not a file path, so other apps
        // can read it under the provider's authority.
        Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.app.nobrokerhood.provider",
                file);
        // The MIME type is guessed from the file name's extension, for example "bill.pdf" gives
        // "application/pdf".
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        share.setType(mime);
        share.putExtra("android.intent.extra.STREAM", fileUri);
        startActivity(Intent.createChooser(share, "Share File"));
    }

    @Override
    public void hideProgress() {
        // progressDialog is created in onCreate, so this assumes onCreate has already run.
        progressDialog.dismiss();
    }

    @Override
    public void showEmptyAttachments() {
        DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), getActivity());
    }

    @Override
    public void shareAttachment(File file) {
        // Opens the file in a viewer app with the type fixed as PDF, whatever its extension.
        Intent pdfIntent = new Intent("android.intent.action.VIEW");
        pdfIntent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                "com.app.nobrokerhood.provider", file), "application/pdf");
        // Without Intent.FLAG_GRANT_READ_URI_PERMISSION, the receiving viewer cannot open the
        // content URI.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no installed app handles the intent, a toast is shown and startActivity is skipped.
        if (pdfIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(pdfIntent);
        } else {
            DoorUtilities.getInstance().showToast("PDF reader app not available",
                    getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the UPI launcher first; only request code 23445, the code
        // launchRazorPay uses for the web checkout, also triggers verification.
        upiLauncher.onActivityResult(requestCode, resultCode, data);
        // Returning from the RazorPay web checkout
        if (requestCode == 23445) {
            // The society id is read again from DoorUtilities instead of the societyId field taken
            // from the intent.
            String activeSocietyId = DoorUtilities.getInstance().getSocietyId(getActivity());
            paymentPresenter.verifyPayment(transactionId, activeSocietyId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // societyId and apartmentId come from the host activity's intent, not from the fragment
        // arguments, so every fragment in that activity shares them.
        this.societyId = getActivity().getIntent().getStringExtra("societyId");
        apartmentId = getActivity().getIntent().getStringExtra("apartmentId");
        this.invoice = getArguments().getParcelable("invoice");
        processingFeePercentage = getArguments().getFloat("processing_fee_percentage", 0);
        allowPayment = getArguments().getBoolean("allow_payment", false);
        fromBooking = getArguments().getBoolean("fromBooking", false);
        // The presenters are built here, not in onCreateView, so they last for the fragment's
        // whole life while its view can be recreated; onViewCreated then attaches the new view to
        // them.
        attachmentPresenter = new InvoiceFileManager(new FileManager(getActivity()));
        paymentPresenter = new GatewayPaymentPresenter(new BillApiService(), new InvoiceFilter(),
                new PaymentLauncher(getActivity()), new AnalyticsTracker());
        progressDialog = new LoadingDialog(getActivity(),
                "Please wait...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.layout_fragment_my_maintenance_invoice, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only when showing, so destroying the fragment with no progress
        // visible is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {

        // Before super.onDestroyView runs, the attachment presenter's loadAttachments and the
        // payment presenter's hidePaymentOptions are called.
        attachmentPresenter.loadAttachments();
        paymentPresenter.hidePaymentOptions();
        super.onDestroyView();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPaymentInitiationFailed() {
        DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), getActivity());
    }

    @Override
    public void onPaymentStatusUnAvailable() {
        DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 34 retries downloadInvoice and 68 retries shareInvoice; other codes are ignored.
        // Only grantResults[0] is checked, so on API 33 and up the request counts as granted as
        // soon as the image permission is, even if video is denied.
        if (requestCode != 34) {
            if (requestCode == 68) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareInvoice(invoice.getId(), societyId);
                } else {
                    DoorUtilities.getInstance().showToast("Permission denied", getActivity());
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadInvoice(invoice.getId(), societyId);
        } else {
            DoorUtilities.getInstance().showToast("Permission denied", getActivity());
        }
    }

    @Override
    public void onUpiAppNotAvailable() {
        DoorUtilities.getInstance().showToast("No UPI app is available to make this payment",
                getActivity());
    }

    @Override
    public void onUpiPaymentFailed(String pgOrderId, String vpa, String payeeName, String description) {
        // The failed, submitted and success UPI callbacks all forward the same four values to
        // startPaymentRequest, so the presenter, not this fragment, tells them apart.
        paymentPresenter.startPaymentRequest(pgOrderId, vpa, payeeName, description);
    }

    @Override
    public void onUpiPaymentSubmitted(String pgOrderId, String vpa, String payeeName, String description) {
        paymentPresenter.startPaymentRequest(pgOrderId, vpa, payeeName, description);
    }

    @Override
    public void onUpiPaymentSuccess(String pgOrderId, String vpa, String payeeName, String description) {
        paymentPresenter.startPaymentRequest(pgOrderId, vpa, payeeName, description);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        initViews(fragmentView);
        setupLineItems(fragmentView);
        bindInvoiceToViews();
        setupPaymentHandler();
        attachmentPresenter.attachView(this);
        paymentPresenter.bindGatewayView(this);
        paymentPresenter.showInvoicePayment(invoice, processingFeePercentage);
    }

    @Override
    public void showGatewayMessage(String methodCode, String cookies, String pageUrl) {
        // The three values come from the presenter and are passed straight to the UPI launcher's
        // payToVpa.
        upiLauncher.payToVpa(methodCode, cookies, pageUrl);
    }

    @Override
    public void showSuccessMessage(String message) {
        // Reuses the one dialog made in onCreate, so a later showProgress resets the message to
        // "Please wait...".
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void navigateBack() {
    }

    @Override
    public void launchRazorPay(RazorPayInitiateResponse.RazorPayInitiateResponseData razorPayInitiateResponseData, RazorPayInitiateResponse.ExtraFields extraFields, boolean useWebView, String returnUrl) {
        if (returnUrl != null) {
            orderId = returnUrl;
        } else if (razorPayInitiateResponseData != null && razorPayInitiateResponseData.getRazorPayOrder() != null) {
            orderId = razorPayInitiateResponseData.getRazorPayOrder().getId();
        }
        transactionId = razorPayInitiateResponseData.getTransactionId();
        if (useWebView) {
            Intent razorPayWebviewIntent = new Intent(getContext(), RazorPayPaymentActivity.class);
            // The order extra is added only when present; the extra fields are always passed, even
            // when null.
            if (razorPayInitiateResponseData.getRazorPayOrder() != null) {
                razorPayWebviewIntent.putExtra("extra.razorpayorder", razorPayInitiateResponseData.getRazorPayOrder());
            }
            razorPayWebviewIntent.putExtra("extra.extra_fields", extraFields);
            startActivityForResult(razorPayWebviewIntent, 23445);
            return;
        }
        RazorPaySdkActivity.startPayment(getActivity(), this.orderId, razorPayInitiateResponseData.getRazorPayOrder(), new RazorPaySdkActivity.PaymentCallback() {
            @Override
            public void onPaymentError(int i, String s, PaymentData paymentData) {
                // Both SDK callbacks read the current society id and call showPaymentError on the
                // presenter with the orderId field, not the local orderId argument.
                String societyId = DoorUtilities.getInstance().getSocietyId(getActivity());
                paymentPresenter.showPaymentError(InvoiceDetailFragment.this.orderId, societyId);
            }

            @Override
            public void onPaymentSuccess(String s, PaymentData paymentData) {
                String societyId = DoorUtilities.getInstance().getSocietyId(getActivity());
                paymentPresenter.showPaymentError(InvoiceDetailFragment.this.orderId, societyId);
            }
        });
    }

    @Override
    public void showTransactionReceipt(TransactionDetails transactionDetails) {
        // Does the same as showPaymentReceipt: clears the whole back stack, then shows the status
        // fragment in content_frame.
        MaintenancePaymentStatusFragment summaryFragment = MaintenancePaymentStatusFragment.newInstance(transactionDetails);
        FragmentManager fragMgr = getFragmentManager();
        fragMgr.popBackStack(null, 1);
        fragMgr.beginTransaction().replace(R.id.content_frame, summaryFragment).addToBackStack(null).commit();
    }

    @Override
    public void showProgress() {
        // Restores the default text, which showSuccessMessage may have replaced.
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }


}
