/*
 * Drives the maintenance dues screen through an InvoiceView. loadSummary fetches the invoices,
 * keeps the unpaid ones and their total in items, and hands that list to the InvoiceFilter.
 * showSummary then reads the filter's selection back to enable or disable payment and to title the
 * pay button with the selected sum. attach must be called before any load, because every path
 * returns early while view is null; release clears view, so replies that arrive later are dropped.
 * The payment methods forward their arguments to GatewayPaymentPresenter, which received the same
 * api, filter and analytics through the constructor.
 */
package billpresenter;

import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceInvoiceDetailsWrapper;
import com.app.nobrokerhood.models.MaintenanceInvoiceHeaderView;
import com.app.nobrokerhood.models.MaintenanceSummary;
import com.app.nobrokerhood.models.RebateDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.Analytics;
import app.bill.meter.InvoiceFilter;
import app.bill.meter.GatewayPaymentPresenter;
import app.billpayment.InvoiceView;
import app.payments.bill.BillApiService;
import app.util2.AmountFormatter;
import app.util2.PaymentLauncher;
import listitems.PaymentOffer;

/**
 * Presenter of the maintenance summary: loads the flat's invoices, opens one, hands the checked
 * ones to the mark-as-paid screen, and pays them through the gateways of GatewayPaymentPresenter.
 */
public class PaymentFlowPresenter extends GatewayPaymentPresenter {

    private final BillApiService api;
    private final InvoiceFilter invoiceFilter;
    private final Analytics analytics;
    private InvoiceView view;
    /**
     * Rows of the summary list: one MaintenanceSummary holding the unpaid total, then a header and
     * the unpaid invoices if there are any. It also acts as a cache, which loadSummary reuses
     * unless refresh is set.
     */
    private final List<PaymentOffer> items = new ArrayList<>();

    public PaymentFlowPresenter(BillApiService api, InvoiceFilter invoiceFilter, PaymentLauncher launcher, Analytics analytics) {
        super(api, invoiceFilter, launcher, analytics);
        this.api = api;
        this.invoiceFilter = invoiceFilter;
        this.analytics = analytics;
    }

    public void attach(InvoiceView view) {
        this.view = view;
        // The gateway half needs the same view to show its own dialogs and results.
        bindGatewayView(view);
    }

    public void start() {
        analytics.track("MaintenanceSummary");
    }

    public void release() {
        // Payment options are hidden while the view is still set, before the reference is dropped.
        hidePaymentOptions();
        view = null;
    }

    public void loadSummary(boolean refresh, String societyId, String apartmentId) {
        if (view == null) {
            return;
        }
        // Skips the network when rows are already loaded. The first call always fetches, because
        // items starts out empty.
        if (!refresh && !items.isEmpty()) {
            showSummary();
            return;
        }
        view.onBack();
        api.getMaintenanceSummary(societyId, apartmentId, new BillApiService.ApiCallback<BillApiService.SummaryResponse>() {
            @Override
            public void onSuccess(BillApiService.SummaryResponse response) {
                // The view may have been released while the request was in flight.
                if (view == null) {
                    return;
                }
                view.showInvoiceNotFound();
                // A reply is accepted only when sts is 1 and data is present. Otherwise the
                // server's message is shown, or the fallback text if there is none.
                if (response == null || response.getSts() != 1 || response.getData() == null) {
                    view.showGatewayError(response != null && response.getMsg() != null ? response.getMsg() : "Could not load the dues");
                    return;
                }
                List<Invoice> due = new ArrayList<>();
                float total = 0;
                for (Invoice invoice : response.getData().getInvoices()) {
                    // The match ignores case, and a null status counts as due. Example: amounts
                    // 1200 (pending), 800 (paid) and 500 (no status) give two due invoices and a
                    // total of 1700.
                    if (!"PAID".equalsIgnoreCase(invoice.getPaymentStatus())) {
                        due.add(invoice);
                        total += invoice.getAmount();
                    }
                }
                // Cleared only after a valid reply, so a failed reload keeps the previous rows.
                items.clear();
                items.add(new MaintenanceSummary(total));
                if (!due.isEmpty()) {
                    items.add(new MaintenanceInvoiceHeaderView());
                    items.addAll(due);
                }
                // The filter receives this same list instance, and showSummary asks it for the
                // current selection.
                invoiceFilter.setItems(items);
                if (response.getData().getOffers() != null) {
                    view.showOffers(response.getData().getOffers());
                }
                showSummary();
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.showInvoiceNotFound();
                    view.showGatewayError("Could not load the dues");
                }
            }
        });
    }

    /**
     * Requires a non-null view, which every caller checks first. Example: if invoices of 1200 and
     * 500 are selected, the title becomes "Pay " followed by AmountFormatter's text for 1700.
     */
    private void showSummary() {
        view.showPaymentOffers(items);
        List<Invoice> selected = invoiceFilter.getInvoices(null);
        // With nothing selected, the screen shows its empty state, loses its offers and cannot
        // pay.
        if (selected.isEmpty()) {
            view.showInvoiceEmpty();
            view.clearOffers();
            view.disableInvoicePayment();
            return;
        }
        float amount = 0;
        for (Invoice invoice : selected) {
            amount += invoice.getAmount();
        }
        view.showInvoiceSummary();
        view.refreshInvoices();
        view.openInvoicePayment();
        view.showInvoiceTitle("Pay " + AmountFormatter.format(amount, true));
        view.showInvoiceDownload();
    }

    /**
     * Redraws from the current items without touching the network.
     */
    public void loadAllInvoices() {
        if (view != null) {
            showSummary();
        }
    }

    public void openInvoice(String invoiceId, String societyId) {
        if (view == null) {
            return;
        }
        view.showProgress();
        // The progress indicator stays up until the details reply or the failure callback hides
        // it.
        api.getInvoiceDetails(invoiceId, societyId, new BillApiService.ApiCallback<MaintenanceInvoiceDetailsWrapper>() {
            @Override
            public void onSuccess(MaintenanceInvoiceDetailsWrapper response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response == null || response.getSts() != 1 || response.getData() == null) {
                    view.showGatewayError(response != null && response.getMsg() != null ? response.getMsg() : "Invoice not found");
                    return;
                }
                view.showInvoicePaymentAmount(response.getData(), 0);
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.hideProgress();
                    view.showGatewayError("Invoice not found");
                }
            }
        });
    }

    public void markAsPaid() {
        // Sends only the invoices the filter currently reports. Nothing happens when the list is
        // empty or the view is detached.
        List<Invoice> selected = invoiceFilter.getInvoices(null);
        if (view != null && selected != null && !selected.isEmpty()) {
            view.showInvoices(selected);
        }
    }

    public void updateRebateRequests(HashMap<String, RebateDataRequest> rebates) {
        applyRebates(rebates);
    }

    /**
     * These entry points keep the names the screen calls, forward every argument in order to the
     * inherited method each one calls, and add no logic of their own.
     */
    public void startPayment(String societyId, String amount, String type, boolean showGateways) {
        showPaymentStatus(societyId, amount, type, showGateways);
    }

    public void initiateUpi(String amount, String initiateApi) {
        showPaymentFailure(amount, initiateApi);
    }

    public void initiatePaytm(String payConsent, String amount, String initiateApi) {
        showPaymentResult(payConsent, amount, initiateApi);
    }

    public void initiateGateway(String gateway, String amount, String initiateApi, boolean webView) {
        showPaymentConfirmation(gateway, amount, initiateApi, webView);
    }

    public void checkTransactionStatus(String transactionId, String societyId) {
        verifyPayment(transactionId, societyId);
    }

    public void checkRazorPayPaymentStatus(String orderId, String societyId) {
        showPaymentError(orderId, societyId);
    }

    public void onUpiPaymentResult(String upiTxnId, String txnRef, String status, String responseCode) {
        startPaymentRequest(upiTxnId, txnRef, status, responseCode);
    }
}
