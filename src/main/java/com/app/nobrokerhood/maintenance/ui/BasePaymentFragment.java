/*
 * Adapts invoice and payment callbacks for a fragment: most InvoiceView methods hand the fragment
 * to a Kotlin helper that does the UI work. Payments go through either Razorpay or UPI, and their
 * outcomes are passed to paymentController, which checks status with the server. The Razorpay web
 * checkout returns through onActivityResult with request code 23445 and is checked by transaction
 * id. The SDK checkout is checked by order id. initDependencies must run before any payment
 * callback, because paymentController and paymentPresenter stay null until it does.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.content.Intent;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.Offer;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;
import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.app.nobrokerhood.models.TransactionDetails;
import com.app.nobrokerhood.utilities.RazorPayPaymentActivity;
import com.app.nobrokerhood.utilities.RazorPaySdkActivity;
import com.razorpay.PaymentData;

import java.util.List;

import listitems.PaymentOffer;

import analytics.AnalyticsTracker;
import app.payments.bill.BillApiService;
import app.billpayment.InvoiceActionsKt;
import app.billpayment.InvoiceView;
import app.billpayment.PaymentFlowView;
import app.billpayment.PaymentSheetKt;
import app.bill.meter.InvoiceFilter;
import billpresenter.PaymentFlowPresenter;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.PaymentLauncher;
import app.util2.UpiPaymentLauncher;

public abstract class BasePaymentFragment extends SuperFragment implements InvoiceView, UpiPaymentLauncher.UpiPaymentListener {
    /**
     * Built in initDependencies, so each callback that forwards to it needs that call first.
     */
    protected PaymentFlowPresenter paymentController;

    /**
     * UPI launcher that reports back to this fragment; it also sees every activity result.
     */
    private UpiPaymentLauncher paymentPresenter;
    /**
     * Written by launchRazorPay and read by the SDK callbacks, so a status check uses the order
     * from the latest launch. It starts empty, and it keeps its previous value when neither a
     * payment id nor an order id is supplied.
     */
    private String razorPayOrderId = "";
    /**
     * Written by launchRazorPay and read in onActivityResult after the web checkout returns.
     */
    private String transactionId = "";

    /**
     * Registers this fragment as the listener, so the UPI outcomes arrive in the onUpi methods
     * below.
     */
    private void initPresenter() {
        paymentPresenter = new UpiPaymentLauncher(this);
        paymentPresenter.setListener(this);
    }

    /**
     * Like the view callbacks that follow, this passes this fragment and the arguments straight to
     * the helper in its body and keeps no state of its own.
     */
    @Override
    public void showOffers(List<Offer> response) {
        InvoiceActionsKt.showInvoiceItems(this, response);
    }

    @Override
    public void showPaymentGateways(float rentPendingAmount, float securityPendingAmount,
                                    String dueToDate, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        PaymentSheetKt.showPaymentSheet(this, rentPendingAmount, securityPendingAmount,
                dueToDate, paymentModes);
    }

    @Override
    public void clearOffers() {
        InvoiceActionsKt.hideInvoiceReceipt(this);
    }

    @Override
    public void refreshInvoices() {
        InvoiceActionsKt.resetInvoiceState(this);
    }

    @Override
    public void showInvoicePaymentAmount(Invoice invoice, float amount) {
        InvoiceActionsKt.payInvoice(this, invoice, amount);
    }

    @Override
    public void showInvoiceEmpty() {
        InvoiceActionsKt.showInvoiceReceipt(this);
    }

    @Override
    public void showInvoices(List<Invoice> allInvoices) {
        PaymentSheetKt.showPaymentModes(this, allInvoices);
    }

    @Override
    public void openInvoicePayment() {
        InvoiceActionsKt.openInvoiceDetails(this);
    }

    @Override
    public void showPaymentOffers(List<PaymentOffer> paymentOffers) {
        InvoiceActionsKt.showInvoiceHistory(this, paymentOffers);
    }

    @Override
    public void showInvoiceTitle(String invoiceTitle) {
        InvoiceActionsKt.filterInvoices(this, invoiceTitle);
    }

    /**
     * Resets the payment sheet before the status screen opens. For an advance payment it also
     * copies the transaction amount into the details as text and marks them, so the status
     * fragment receives the details already flagged.
     */
    @Override
    public void showPaymentReceipt(TransactionDetails transactionDetails) {
        prepareForPayment();
        if (transactionDetails.getAdvancePayment() != null) {
            transactionDetails.setAdvanceAmountPaid("" + transactionDetails.getTransaction().getAmount());
            transactionDetails.setTransactionForAdvancePayment(true);
        }
        MaintenancePaymentStatusFragment _transaction = MaintenancePaymentStatusFragment.newInstance(transactionDetails);
        // The status fragment replaces whatever fills maintenanceHolder and is added to the back
        // stack, so Back returns to the previous content.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.maintenanceHolder, _transaction)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the generic failure message from resources rather than changing any view.
     */
    @Override
    public void hideGatewayOptions() {
        DoorUtilities.getInstance().showToast(getString(R.string.recharge_failure_msg), getActivity());
    }

    @Override
    public void showGatewayOptions(float rentPendingAmount, float securityPendingAmount,
                                   String dueDate, int totalPendingInvoices, List<PaymentGatewayListResponse.PaymentMode> paymentModes) {
        PaymentSheetKt.showPaymentSheetWithModes(this, rentPendingAmount, securityPendingAmount,
                dueDate, totalPendingInvoices, paymentModes);
    }

    @Override
    public void hideInvoiceList() {
        InvoiceActionsKt.showInvoicePaymentOptions(this);
    }

    @Override
    public void showGatewayError(String message) {
        DoorUtilities.getInstance().showToast(message, getActivity());
    }

    @Override
    public void showInvoiceLoading() {
        InvoiceActionsKt.enableInvoiceActions(this);
    }

    @Override
    public void hideInvoiceLoading() {
        InvoiceActionsKt.hideInvoicePaymentOptions(this);
    }

    @Override
    public void showInvoiceSummary() {
        InvoiceActionsKt.disableInvoiceActions(this);
    }

    @Override
    public void disableInvoicePayment() {
        InvoiceActionsKt.refreshInvoiceList(this);
    }

    @Override
    public void enableInvoicePayment() {
        InvoiceActionsKt.loadInvoices(this);
    }

    /**
     * Every result goes to the UPI launcher first, so its own requests are handled whatever the
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        paymentPresenter.onActivityResult(requestCode, resultCode, data);
        // 23445 is the request code launchRazorPay uses for the web checkout. That result is
        // verified with the server using the stored transaction id and the current society id, not
        // trusted from the intent.
        if (requestCode == 23445) {
            String socId = DoorUtilities.getInstance().getSocietyId(getActivity());
            paymentController.checkTransactionStatus(transactionId, socId);
        }
    }

    @Override
    public void onPaymentInitiationFailed() {
        DoorUtilities.getInstance().showToast(getString(R.string.recharge_failure_msg), getActivity());
    }

    @Override
    public void onPaymentStatusUnAvailable() {
        DoorUtilities.getInstance().showToast(getString(R.string.recharge_failure_msg), getActivity());
    }

    @Override
    public void onUpiAppNotAvailable() {
        DoorUtilities.getInstance().showToast("No UPI app is available to make this payment", getActivity());
    }

    /**
     * Failed and submitted outcomes both reach the same controller method with the same argument
     * order, so the controller tells them apart by status.
     */
    @Override
    public void onUpiPaymentFailed(String orderId, String status, String msg, String txnId) {
        paymentController.onUpiPaymentResult(orderId, status, msg, txnId);
    }

    @Override
    public void onUpiPaymentSubmitted(String orderId, String status, String msg, String txnId) {
        paymentController.onUpiPaymentResult(orderId, status, msg, txnId);
    }

    /**
     * Forwards the success values to the same controller method, in the order this callback
     * receives them.
     */
    @Override
    public void onUpiPaymentSuccess(String txnId, String txnRef, String orderId, String vpa) {
        paymentController.onUpiPaymentResult(txnId, txnRef, orderId, vpa);
    }

    /**
     * Starts a UPI payment to the given VPA. The result comes back through the onUpi callbacks
     * above.
     */
    @Override
    public void showGatewayMessage(String upiId, String payeeName, String txnRef) {
        paymentPresenter.payToVpa(upiId, payeeName, txnRef);
    }

    /**
     * Public so that subclasses and the receipt methods can clear the payment sheet before moving
     * on.
     */
    public void prepareForPayment() {
        PaymentSheetKt.resetPaymentSheet(this);
    }

    /**
     * Follows the same steps as showPaymentReceipt: reset the sheet, flag an advance payment, then
     * replace maintenanceHolder with the status fragment and add it to the back stack.
     */
    @Override
    public void showTransactionReceipt(TransactionDetails transactionDetails) {
        prepareForPayment();
        if (transactionDetails.getAdvancePayment() != null) {
            transactionDetails.setAdvanceAmountPaid("" + transactionDetails.getTransaction().getAmount());
            transactionDetails.setTransactionForAdvancePayment(true);
        }
        MaintenancePaymentStatusFragment _transaction = MaintenancePaymentStatusFragment.newInstance(transactionDetails);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.maintenanceHolder, _transaction)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Records the ids for a later status check, then opens either the web checkout or the SDK
     * checkout.
     */
    @Override
    public void launchRazorPay(RazorPayInitiateResponse.RazorPayInitiateResponseData razorpayData,
                               RazorPayInitiateResponse.ExtraFields extraFields,
                               boolean allowWeb, String paymentId) {
        // A supplied paymentId wins. Otherwise the Razorpay order's id is used when both the data
        // and the order exist, and failing that the previous value stays.
        if (paymentId != null) {
            razorPayOrderId = paymentId;
        } else {
            if (razorpayData != null && razorpayData.getRazorPayOrder() != null) {
                razorPayOrderId = razorpayData.getRazorPayOrder().getId();
            }
        }
        transactionId = razorpayData.getTransactionId();
        // Web path: the order, when present, and the extra fields go to the checkout activity, and
        // the outcome returns through onActivityResult. The return stops the SDK checkout from
        // also starting.
        if (allowWeb) {
            Intent intent = new Intent(getContext(), RazorPayPaymentActivity.class);
            if (razorpayData.getRazorPayOrder() != null) {
                intent.putExtra("extra.razorpayorder", razorpayData.getRazorPayOrder());
            }
            intent.putExtra("extra.extra_fields", extraFields);
            startActivityForResult(intent, 23445);
            return;
        }

        // SDK path: on both error and success the outcome is confirmed with the server by order
        // id, so the SDK's own result never settles the payment.
        RazorPaySdkActivity.startPayment(getActivity(), razorPayOrderId,
                razorpayData.getRazorPayOrder(), new RazorPaySdkActivity.PaymentResultListener() {
                    @Override
                    public void onPaymentError(int errorCode, String errorMessage, PaymentData data) {
                        String socId = DoorUtilities.getInstance().getSocietyId(getActivity());
                        paymentController.checkRazorPayPaymentStatus(razorPayOrderId, socId);
                    }

                    @Override
                    public void onPaymentSuccess(String paymentId, PaymentData data) {
                        String socId = DoorUtilities.getInstance().getSocietyId(getActivity());
                        paymentController.checkRazorPayPaymentStatus(razorPayOrderId, socId);
                    }
                });
    }

    /**
     * Creates the controller with a fresh API service, invoice filter, launcher and analytics
     * tracker, then the UPI launcher. Call it before any payment flow starts.
     */
    public void initDependencies() {
        paymentController = new PaymentFlowPresenter(new BillApiService(), new InvoiceFilter(),
                new PaymentLauncher(getActivity()), new AnalyticsTracker());
        initPresenter();
    }

    /**
     * Delegates to the helper in its body, like the other view callbacks.
     */
    @Override
    public void showInvoiceDownload() {
        InvoiceActionsKt.closeInvoiceDetails(this);
    }
}
