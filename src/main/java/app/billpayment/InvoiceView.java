package app.billpayment;

import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.Offer;

import invoiceitem.InvoiceItemDetails;

import java.util.List;

/**
 * Invoice screen that extends the gateway view, so it also receives gateway and receipt callbacks.
 */
public interface InvoiceView extends PaymentGatewayView {
    void showInvoiceTitle(String invoiceLabel);

    void showInvoiceMessage(String message);

    void showInvoiceSummary();

    void showInvoiceDownload();

    void showInvoiceItems(List<InvoiceItemDetails> items);

    /**
     * payableAmount is passed in separately from the invoice.
     */
    void showInvoicePaymentAmount(Invoice invoice, float payableAmount);

    void showOffers(List<Offer> offers);

    void clearOffers();

    void openInvoicePayment();

    void showInvoiceLoading();

    void hideInvoiceLoading();

    void showInvoiceNotFound();

    void showInvoiceEmpty();

    /**
     * Turns invoice actions off; enableInvoiceActions turns them back on. The payment enable and
     * disable pair below works the same way.
     */
    void disableInvoiceActions();

    void enableInvoiceActions();

    void disableInvoicePayment();

    void enableInvoicePayment();

    void onBack();
}
