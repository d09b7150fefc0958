package app.billpayment;

import com.app.nobrokerhood.models.Invoice;

import java.util.List;

/**
 * Static helpers paired with InvoiceView methods, each taking the view first; every body is empty,
 * so calling them does nothing and does not forward to the view.
 */
public final class InvoiceActionsKt {

    public static void showInvoiceItems(InvoiceView v, List data) {
    }

    public static void showInvoiceSummary(InvoiceView v) {
    }

    public static void showInvoiceDownload(InvoiceView v) {
    }

    public static void showInvoicePaymentAmount(InvoiceView v, Invoice invoice, float amount) {
    }

    public static void showOffers(InvoiceView v, List data) {
    }

    public static void clearOffers(InvoiceView v) {
    }

    public static void showInvoiceTitle(InvoiceView v, String amount) {
    }

    public static void showInvoiceEmpty(InvoiceView v) {
    }

    public static void showInvoiceLoading(InvoiceView v) {
    }

    public static void hideInvoiceLoading(InvoiceView v) {
    }

    public static void showInvoiceNotFound(InvoiceView v) {
    }

    public static void enableInvoiceActions(InvoiceView v) {
    }

    public static void disableInvoiceActions(InvoiceView v) {
    }

    public static void enableInvoicePayment(InvoiceView v) {
    }

    public static void disableInvoicePayment(InvoiceView v) {
    }
}
