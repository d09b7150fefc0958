/*
 * Groups static invoice helpers that each take the InvoiceView they act on as their first
 * parameter. Callers pass the view in explicitly, so the final class keeps no view or other state
 * of its own.
 */
package app.billpayment;

import com.app.nobrokerhood.models.Invoice;

import java.util.List;

public final class InvoiceActionsKt {

    public static void showInvoiceItems(InvoiceView v, List data) {
    }

    public static void resetInvoiceState(InvoiceView v) {
    }

    public static void openInvoiceDetails(InvoiceView v) {
    }

    /**
     * Takes the amount separately from the Invoice, in the same way as
     * InvoiceView.showInvoicePaymentAmount.
     */
    public static void payInvoice(InvoiceView v, Invoice invoice, float amount) {
    }

    public static void showInvoiceHistory(InvoiceView v, List data) {
    }

    public static void hideInvoiceReceipt(InvoiceView v) {
    }

    /**
     * The filter value arrives as a String named amount, not as a number.
     */
    public static void filterInvoices(InvoiceView v, String amount) {
    }

    public static void showInvoiceReceipt(InvoiceView v) {
    }

    public static void showInvoicePaymentOptions(InvoiceView v) {
    }

    public static void hideInvoicePaymentOptions(InvoiceView v) {
    }

    public static void refreshInvoiceList(InvoiceView v) {
    }

    public static void enableInvoiceActions(InvoiceView v) {
    }

    public static void disableInvoiceActions(InvoiceView v) {
    }

    public static void loadInvoices(InvoiceView v) {
    }

    public static void closeInvoiceDetails(InvoiceView v) {
    }
}
