/*
 * Invoice screen contract built on PaymentGatewayView, so an implementation must also handle the
 * gateway, receipt and Razorpay callbacks. On top of those it adds titles, messages, summaries,
 * offers, loading, empty and not-found states, and enabling or disabling payment.
 */
package app.billpayment;

import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.Offer;

import listitems.PaymentOffer;

import java.util.List;

public interface InvoiceView extends PaymentGatewayView {
    void showInvoiceTitle(String invoiceLabel);

    void showInvoiceMessage(String message);

    void showInvoiceSummary();

    void showInvoiceDownload();

    /**
     * Takes PaymentOffer list items, whereas showOffers takes Offer models.
     */
    void showPaymentOffers(List<PaymentOffer> items);

    void showInvoicePaymentAmount(Invoice invoice, float payableAmount);

    void showOffers(List<Offer> offers);

    void clearOffers();

    void openInvoicePayment();

    void showInvoiceLoading();

    void hideInvoiceLoading();

    void showInvoiceNotFound();

    void showInvoiceEmpty();

    /**
     * Shows the pay bar again after clearOffers hid it; hideInvoiceList hides the invoice info.
     */
    void refreshInvoices();

    void hideInvoiceList();

    void disableInvoicePayment();

    void enableInvoicePayment();

    void onBack();
}
