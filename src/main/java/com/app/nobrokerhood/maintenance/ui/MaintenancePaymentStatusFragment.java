/*
 * Shows the result of one maintenance payment: a status heading and icon, the amount, date and
 * time, transaction and receipt numbers, the invoices it paid and, for offline payments, a
 * three-step approval timeline. The TransactionDetails comes from the argument bundle built by
 * newInstance, and the society and apartment ids come from the host activity's intent.
 * onViewCreated finds the views, builds the invoice list, binds the data, may show a UPI-submitted
 * dialog, and then attaches the presenter, which is detached again in onDestroyView. Receipt share
 * and download first check storage or media permission and, if it is missing, continue from
 * onRequestPermissionsResult. Invoice taps go through the presenter, which reports back through
 * this fragment's InvoiceDocumentView callbacks.
 */
package com.app.nobrokerhood.maintenance.ui;

import app.billpayment.InvoiceDocumentView;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.meter.InvoicePresenter;
import app.dashboard.InvoiceListAdapter;
import app.payments.bill.BillApiService;
import app.util.FileManager;
import app.util2.AmountFormatter;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;
import app.util2.StatusColorResolver;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.Receipt;
import com.app.nobrokerhood.models.Transaction;
import com.app.nobrokerhood.models.TransactionDetails;
import com.app.nobrokerhood.models.UpiSubmitData;
import com.google.gson.Gson;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsTracker;

import prefs.PreferenceStore;

public class MaintenancePaymentStatusFragment extends SuperFragment implements InvoiceDocumentView {

    /**
     * Bound to amount_pay_text, it is only written with "Payment Rejected", for REJECTED payments
     * and for FAILED offline payments.
     */
    private TextView rejectionText;
    private TextView dateText;
    private TextView approvalDateText;
    private TextView statusTitleText;
    private TextView statusDetailText;
    private ImageView statusIcon;
    private LinearLayout shareButton;
    private LinearLayout downloadButton;
    /**
     * Hidden for online payments and for offline payments whose status is UPI_SUBMITTED or
     * REVERTED.
     */
    private View timelineConnector;
    private View receiptDivider;
    private TextView totalAmountText;
    private TextView statusValueText;
    private TextView dateValueText;
    private TextView timeValueText;
    private TextView transactionNumberText;
    private TextView receiptNumberText;
    private TextView viewReceiptButton;
    /**
     * KK prints the hour on a 0-11 scale with two digits, and two spaces separate time from date.
     * For example, 15:05 on 3 March prints as "03:05 PM  03 Mar", and 12:30 prints as "00:30 PM".
     */
    final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("KK:mm aa  dd MMM", Locale.ENGLISH);
    private TextView timeSeparatorText;
    private TextView amountText;
    private ImageView stepIcon1;
    private ImageView stepIcon2;
    private ImageView stepIcon3;



    /**
     * Created in onCreate so that it exists before onViewCreated attaches this fragment to it.
     */
    private InvoicePresenter presenter;
    /**
     * One instance is reused for every showProgress call, and its arguments are set again each
     * time.
     */
    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    private AnalyticsTracker analyticsTracker = new AnalyticsTracker();


    /**
     * Parses an epoch-millisecond string and formats it in the English locale. A null input
     * returns "", and so does a non-numeric one such as "abc", after the parse error is logged.
     * Labels built on it, such as "Paid on ", then show no date.
     */
    private String formatTimestamp(String millis,String format) {
        SimpleDateFormat formatDate = new SimpleDateFormat(format, Locale.ENGLISH);
        if(millis!=null) {
            try {
                Long mLong = Long.parseLong(millis);

                return formatDate.format(new Date(mLong));
            } catch (Exception e) {
                AppLogger.error(e);
                return "";
            }
        }
        return "";
    }

    /**
     * The bundle key "transaction" is the one onCreate reads back, so the two must stay the same.
     */
    public static MaintenancePaymentStatusFragment newInstance(TransactionDetails details) {
        Bundle args = new Bundle();
        args.putParcelable("transaction", details);
        MaintenancePaymentStatusFragment fragment = new MaintenancePaymentStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView invoiceList;
    private InvoiceListAdapter invoiceAdapter;
    private TransactionDetails transactionDetails;
    private String societyId;
    private String apartmentId=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_status, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either id is null when the intent lacks that extra; a null societyId makes receipt share
        // and download return without doing anything.
        societyId = getActivity().getIntent().getStringExtra("societyId");
        apartmentId = getActivity().getIntent().getStringExtra("apartmentId");
        transactionDetails = getArguments().getParcelable("transaction");

        invoiceAdapter = new InvoiceListAdapter();
        // The presenter gets its API service and a file manager bound to the host activity.
        presenter = new InvoicePresenter(new BillApiService(), new FileManager(getActivity()));
    }

    /**
     * Must run before bindTransactionDetails, which writes into every view field found here.
     */
    private void initViews(View view) {
        rejectionText = view.findViewById(R.id.amount_pay_text);
        dateText = view.findViewById(R.id.amount_pay_date);
        approvalDateText = view.findViewById(R.id.approval_date);
        statusTitleText = view.findViewById(R.id.payment_status_text);
        statusDetailText = view.findViewById(R.id.status_text);
        statusIcon = view.findViewById(R.id.status_image);
        shareButton = view.findViewById(R.id.share_receipt_btn);
        downloadButton = view.findViewById(R.id.download_receipt_btn);
        timelineConnector = view.findViewById(R.id.seperator_3);
        receiptDivider = view.findViewById(R.id.div_1);
        totalAmountText = view.findViewById(R.id.total_amount_text);
        statusValueText = view.findViewById(R.id.status_value);
        dateValueText = view.findViewById(R.id.date_value);
        timeValueText = view.findViewById(R.id.time_value);
        timeSeparatorText = view.findViewById(R.id.time_value_seperator);


        transactionNumberText = view.findViewById(R.id.trans_value);
        receiptNumberText = view.findViewById(R.id.receipt_no);
        viewReceiptButton = view.findViewById(R.id.view_receipt_);
        amountText = view.findViewById(R.id.amount_pay_total);
        stepIcon1 = view.findViewById(R.id.step_icon_1);
        stepIcon2 = view.findViewById(R.id.step_icon_2);
        stepIcon3 = view.findViewById(R.id.step_icon_3);

        // Closing delegates to the activity's back handling, which pops this fragment if it is on
        // the back stack.
        view.findViewById(R.id.close_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Each receipt-related tap logs its analytics event before it acts.
        viewReceiptButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analyticsTracker.logEvent("ViewReceipt");
                showReceiptScreen();
            }
        });

        shareButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analyticsTracker.logEvent("ShareReceipt");
                // Share and download act only when a receipt exists, and they pass the receipt id
                // as the invoiceId parameter.
                Receipt receipt=transactionDetails.getReceipt();
                if(null!=receipt)
                    requestShareReceipt(receipt.getId(), societyId);
            }
        });

        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                analyticsTracker.logEvent("DownloadReceipt");
                Receipt receipt=transactionDetails.getReceipt();
                if(null!=receipt)
                    requestDownloadReceipt(receipt.getId(), societyId);
            }
        });
    }

    /**
     * Replaces the payment_dark container and pushes onto the back stack, so going back returns to
     * this status screen.
     */
    private void showReceiptScreen() {
        if (transactionDetails == null) return;

        MaintenanceReceiptFragment fragment =MaintenanceReceiptFragment.newInstance(transactionDetails);

        getFragmentManager().beginTransaction().replace(R.id.payment_dark, fragment)
                .addToBackStack(MaintenanceReceiptFragment.class.getSimpleName()).commit();
    }

    /**
     * Expects a non-null transaction whose date is a numeric millisecond string; otherwise
     * Long.parseLong throws a NumberFormatException, which is not caught here.
     */
    private void bindTransactionDetails() {
        if (transactionDetails == null) return;

        Transaction transaction = transactionDetails.getTransaction();
        Date date = new Date(Long.parseLong(transaction.getTransactionDate()));
        // A timestamp at exactly 00:00 local time is treated as a date with no time, which later
        // hides the time row and shortens the offline submission date to "dd MMM".
        boolean isDateOnly=isMidnightTimestamp(transaction.getTransactionDate());

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // For example, 09:15 in the evening formats as "09:15 PM".
        SimpleDateFormat timeFormat = new SimpleDateFormat("KK:mm aa", Locale.ENGLISH);
        String dateString = dateFormat.format(date);
        String timeString = timeFormat.format(date);
        Transaction.PaymentStatus paymentStatus = transaction.getPaymentStatus();
        Receipt receipt =transactionDetails.getReceipt();
        if(null!=receipt){
            receiptNumberText.setText(receipt.getReceiptNumber());
        }
        // Each enum value maps to a heading, an icon and a detail line. The match is
        // case-sensitive, and a value not listed leaves the layout's own texts in place.
        if (paymentStatus != null) {
            switch (paymentStatus.getEnumValue()) {
                case "SUCCESS":
                    statusTitleText.setText("Payment Successful");
                    statusIcon.setImageResource(R.drawable.ic_success);

                    // Online payments show their transaction date, while offline ones show the
                    // date they were approved.
                    if(transaction.isOnlinePayment()){
                        String onlineDate= formatTimestamp(transaction.getTransactionDate(),"dd MMM yyyy");
                        statusDetailText.setText("Paid on "+onlineDate);
                    } else {
                        String manualDate= formatTimestamp(transaction.getApprovalDate(),"dd MMM yyyy");
                        statusDetailText.setText("Paid on "+manualDate);
                    }
                    break;

                case "INITIATED":
                case "PENDING":
                case "PENDING_APPROVAL":
                    statusTitleText.setText("Payment Processing");
                    statusIcon.setImageResource(R.drawable.ic_processing);
                    // For online payments in these states, the detail line keeps the layout's
                    // default text.
                    if(!transaction.isOnlinePayment()){
                        statusDetailText.setText("Pending Approval");
                    }
                    break;

                case "UPI_SUBMITTED":
                    statusTitleText.setText("Payment Submitted");
                    statusIcon.setImageResource(R.drawable.ic_processing);
                    statusDetailText.setText("Payment Submitted");
                    break;

                case "REJECTED":
                    statusTitleText.setText("Payment Failed");
                    statusIcon.setImageResource(R.drawable.ic_failed);
                    String manualDate= formatTimestamp(transaction.getApprovalDate(),"dd MMM yyyy");
                    statusDetailText.setText("Rejected on "+manualDate);
                    rejectionText.setText("Payment Rejected");
                    break;

                case "REVERTED":
                    statusTitleText.setText("Payment Reverted");
                    statusIcon.setImageResource(R.drawable.ic_failed);
                    statusDetailText.setText("Payment Reverted");
                    break;
                case "FAILED":
                    statusTitleText.setText("Payment Failed");
                    statusIcon.setImageResource(R.drawable.ic_failed);
                    // An online failure is dated by the transaction, while a failed offline
                    // payment is shown as a rejection dated by its approval date.
                    if(transaction.isOnlinePayment()){
                        String requestedate= formatTimestamp(transaction.getTransactionDate(),"dd MMM yyyy");
                        statusDetailText.setText("Payment failed on "+requestedate);
                    } else {
                        manualDate= formatTimestamp(transaction.getApprovalDate(),"dd MMM yyyy");
                        statusDetailText.setText("Rejected on "+manualDate);
                        rejectionText.setText("Payment Rejected");
                    }

                    break;
            }
        }
        // The same formatted amount fills both the header and the total row.
        totalAmountText.setText(AmountFormatter.format(transaction.getAmount(), true));
        amountText.setText(AmountFormatter.format(transaction.getAmount(), true));
        if (paymentStatus != null) {
            // The label comes from the status's display value, while its colour is resolved from
            // the enum value.
            statusValueText.setText(paymentStatus.getValue());
            statusValueText.setTextColor(StatusColorResolver.resolve(getActivity(), paymentStatus.getEnumValue()));
        }
        dateValueText.setText(dateString);
        timeValueText.setText(timeString);
        // For midnight timestamps the date is still shown, but the time and its separator are
        // removed.
        if(isDateOnly){
            timeValueText.setVisibility(View.GONE);
            timeSeparatorText.setVisibility(View.GONE);
        }
        transactionNumberText.setText(transaction.getTransactionNumber());
        // This is the adapter created in setupInvoiceList, because onViewCreated calls
        // setupInvoiceList before this method.
        invoiceAdapter.setInvoices(transactionDetails.getInvoices());
        // When the transaction does not allow viewing the receipt, both the button and its divider
        // are hidden.
        if(!transactionDetails.getTransaction().isCanViewReceipt()){
            viewReceiptButton.setVisibility(View.GONE);
            receiptDivider.setVisibility(View.GONE);
        }
        // Only offline payments use the timeline. It shows the submission date on top and the
        // approval date below. For example, a submission at 10:20 on 5 June reads "10:20 AM  05
        // Jun", or just "05 Jun" if the timestamp is at midnight.
        if(!transactionDetails.getTransaction().isOnlinePayment()){
            if(isDateOnly){
                dateText.setText(formatTimestamp(transaction.getTransactionDate(),"dd MMM"));
            } else{
                dateText.setText(formatTimestamp(transaction.getTransactionDate(), "KK:mm aa  dd MMM"));
            }
            approvalDateText.setText(formatTimestamp(transaction.getApprovalDate(),"KK:mm aa  dd MMM"));
            // Like the first switch, this one is skipped when the payment status is null.
            if (paymentStatus != null) switch (paymentStatus.getEnumValue()) {
                // SUCCESS marks all three steps done. The pending states mark only the first step
                // done and the other two waiting. REJECTED and FAILED mark the first two done and
                // the last one failed. UPI_SUBMITTED and REVERTED leave the icons alone and hide
                // the connector.
                case "SUCCESS":
                    stepIcon1.setImageResource(R.drawable.ic_success);
                    stepIcon2.setImageResource(R.drawable.ic_success);
                    stepIcon3.setImageResource(R.drawable.ic_success);
                    break;
                case "INITIATED":
                case "PENDING":
                case "PENDING_APPROVAL":
                    stepIcon1.setImageResource(R.drawable.ic_success);
                    stepIcon2.setImageResource(R.drawable.ic_waiting);
                    stepIcon3.setImageResource(R.drawable.ic_waiting);
                    break;
                case "UPI_SUBMITTED":
                case "REVERTED":
                    timelineConnector.setVisibility(View.GONE);

                    break;
                case "REJECTED":
                    stepIcon1.setImageResource(R.drawable.ic_success);
                    stepIcon2.setImageResource(R.drawable.ic_success);
                    stepIcon3.setImageResource(R.drawable.ic_failed);
                    break;

                case "FAILED":
                    stepIcon1.setImageResource(R.drawable.ic_success);
                    stepIcon2.setImageResource(R.drawable.ic_success);
                    stepIcon3.setImageResource(R.drawable.ic_failed);
                    break;
            }
        } else{
            // Online payments have no approval timeline, so its connector is hidden.
            timelineConnector.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a vertical list. A tap fetches that invoice using the invoice's own society id
     * rather than the one from the intent, so each invoice needs a non-null society.
     */
    private void setupInvoiceList(View view) {
        invoiceAdapter = new InvoiceListAdapter();
        invoiceList = view.findViewById(R.id.preview_rec);
        invoiceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        invoiceList.setAdapter(invoiceAdapter);

        invoiceAdapter.setOnInvoiceClickListener(new InvoiceListAdapter.InvoiceClickListener() {
            @Override
            public void onInvoiceClick(Invoice invoice) {
                analyticsTracker.logEvent("ViewInvoice");
                presenter.fetchInvoiceDetails(invoice.getId(), invoice.getSociety().getId());
            }
        });
    }

    /**
     * On API 33 and above, only READ_MEDIA_IMAGES is checked but both image and video access are
     * requested; below that, WRITE_EXTERNAL_STORAGE is used. A missing grant is requested with
     * code 68, and a successful result calls this method again, which now passes the check and
     * shares.
     */
    private void requestShareReceipt(String invoiceId, String societyId) {
        if (invoiceId == null || societyId == null) return;

        boolean isPermissionGranted;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionGranted = DoorUtilities.hasPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            isPermissionGranted = DoorUtilities.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (isPermissionGranted) {
            presenter.shareInvoice(invoiceId, societyId);
        } else {
            if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO}, 68);
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 68);
            }
        }

    }

    /**
     * This mirrors requestShareReceipt but uses request code 34 and ends in presenter.openInvoice
     * instead of a share.
     */
    private void requestDownloadReceipt(String invoiceId, String societyId) {
        if (invoiceId == null || societyId == null) return;

        boolean isPermissionGranted;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionGranted = DoorUtilities.hasPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            isPermissionGranted = DoorUtilities.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (isPermissionGranted) {
            presenter.openInvoice(invoiceId, societyId);
        } else {
            if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO}, 34);
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 34);

            }
        }

    }

    /**
     * Only the first result is checked. On API 33 and above that is READ_MEDIA_IMAGES, the same
     * permission the retry checks again. The retry reads the receipt again from
     * transactionDetails; it was non-null when the request was made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 34:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestDownloadReceipt(transactionDetails.getReceipt().getId(), societyId);
                } else {
                    DoorUtilities.getInstance().showToast("Permission denied", getActivity());
                }
                break;
            case 68:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestShareReceipt(transactionDetails.getReceipt().getId(), societyId);
                } else {
                    DoorUtilities.getInstance().showToast("Permission denied", getActivity());
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setupInvoiceList(view);
        bindTransactionDetails();

        // Show dialog only if payment status is UPI_SUBMITTED.
        showUpiSubmittedDialog();

        // Attached after the views are bound, so that presenter callbacks find the fields already
        // initialised.
        presenter.attachView(this);
    }

    /**
     * This assumes the transaction is not null; a null payment status shows no dialog. The
     * comparison ignores case.
     */
    private void showUpiSubmittedDialog() {
        // A missing transaction details object or status skips the dialog, and so does any status
        // other than UPI_SUBMITTED.
        if (transactionDetails == null || transactionDetails.getTransaction().getPaymentStatus() == null) return;
        if(!transactionDetails.getTransaction().getPaymentStatus().getEnumValue().equalsIgnoreCase("UPI_SUBMITTED")){
            return;
        }

        // The institution message is only the default value for the preference key
        // "upiCompleteDialog"; a stored value wins. Whichever is used must parse into
        // UpiSubmitData with a message, contact email, title and points.
        String institutionMessageString = DoorUtilities.getInstance().getInstitutionMessage();

        String buildingName=DoorUtilities.getInstance().getBuildingName(getActivity());
        // Requires a current apartment to be set; its name and the building name go into the email
        // subject.
        String apartmentName= DoorUtilities.getInstance().getCurrentApartment().getName();
        AppLogger.debug("MaintenancePaymentStatu",institutionMessageString);
        String jsonString=PreferenceStore.getInstance().getString(getActivity(), "upiCompleteDialog", institutionMessageString);
        AppLogger.debug("MaintenancePaymentStatu",jsonString);
        Gson gson=new Gson();
        UpiSubmitData upiSubmitData=gson.fromJson(jsonString,UpiSubmitData.class);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated with no parent because the AlertDialog supplies its own container
        // through setView.
        View dialogView = inflater.inflate(R.layout.pay_dialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Dismiss dialog
        dialogView.findViewById(R.id.yesbutton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = dialogView.findViewById(R.id.status_org_text);
        TextView message = dialogView.findViewById(R.id.go_to_common_txt);
        TextView subTitle = dialogView.findViewById(R.id.status_org_text3);

            String primaryText = upiSubmitData.getMessage();
            String emailPart = upiSubmitData.getContactEmail();
            int emailColor = ContextCompat.getColor(getActivity(), R.color.purple_text);
            // The email is appended after the message, so the span runs from the message length to
            // the end. For example, a 9-character message with a 12-character email gives a span
            // from 9 to 21.
            SpannableStringBuilder spannable = new SpannableStringBuilder(primaryText);
            spannable.append(emailPart);

            final int start = primaryText.length();
            final int end = start + emailPart.length();
            String mailSubject=getString(R.string.mail_subject,apartmentName, buildingName);

            // Tapping the email opens a chooser for a send intent with the message/rfc822 type,
            // addressed to that email and using the mail_subject string filled with the apartment
            // and building names. If no app can handle it, a toast is shown instead.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);

                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailPart});

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT , mailSubject);


                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                }
            };

            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the span joins it, while
            // text inserted at its end does not.
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(emailColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);



            title.setText(upiSubmitData.getTitle());
            message.setText(spannable);
            // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpan.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            subTitle.setText(upiSubmitData.getPoints());
            dialog.show();
        // The warning event is logged each time the dialog is shown, through a separate tracker
        // instance.
        AnalyticsTracker mAnalyticsTracker = new AnalyticsTracker();
        mAnalyticsTracker.logEvent("UpiSubmittedWarning");
    }

    /**
     * An IllegalStateException thrown by show, for example after the fragment's state has been
     * saved, is logged instead of crashing the app.
     */
    @Override
    public void showProgress() {
        final Bundle args = new Bundle();
        args.putString("TITLE", "Please wait...");
        try {
            progressDialog.setArguments(args);
            progressDialog.show(getFragmentManager(), "MaintenancePaymentStatu");
        }catch (IllegalStateException ise){
            AppLogger.error(ise);
        }
    }

    /**
     * Dismisses only when the dialog is resumed, so calling this when the dialog was never shown
     * does nothing.
     */
    @Override
    public void hideProgress() {
        if(progressDialog.isResumed())
            progressDialog.dismiss();
    }

    /**
     * Opens the invoice detail over the same payment_dark container with an unnamed back-stack
     * entry, so going back returns here.
     */
    @Override
    public void showInvoiceDocument(Invoice invoice) {
        InvoiceDetailFragment fragment = InvoiceDetailFragment.newInstance(invoice, false);
        getFragmentManager().beginTransaction().replace(R.id.payment_dark, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * The only effect is a toast saying that the invoice failed to load.
     */
    @Override
    public void reloadDocument() {
        DoorUtilities.getInstance().showToast(getString(R.string.invoice_load_failed), getActivity());
    }

    @Override
    public void showDocumentError(String errorMessage) {
        DoorUtilities.getInstance().showToast(errorMessage, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public String getFragmentName() {
        return "MaintenancePaymentStatusFragment";
    }


    /**
     * Shares the file through a chooser using a FileProvider content URI. The MIME type is guessed
     * from the file name and can be null when the extension is not recognised.
     */
    @Override
    public void openDocument(File file) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri = FileProvider.getUriForFile(getActivity(),
                "com.app.nobrokerhood.provider", file);
        sharingIntent.setType(URLConnection.guessContentTypeFromName(file.getName()));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(sharingIntent, "Share File"));
    }

    /**
     * Opens the file as a PDF with read permission granted on the URI. Checking resolveActivity
     * first avoids an ActivityNotFoundException and shows a toast instead.
     */
    @Override
    public void saveDocument(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.app.nobrokerhood.provider", file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            DoorUtilities.getInstance().showToast("PDF reader app not available", getActivity());
        }
    }

    // True when the timestamp falls exactly on midnight, i.e. it carries no time of day.
    public boolean isMidnightTimestamp(String timestampMillis) {
        // Only the hour and minute are checked, in the device's default time zone. So 00:00:45
        // counts as midnight and 00:01 does not. A null or non-numeric input returns false.
        try {
            if(null!=timestampMillis) {
                long millis = Long.parseLong(timestampMillis);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(millis);
                return cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0;
            }
        }catch (Exception e){
            AppLogger.error(e);
        }
        return false;
    }

}
