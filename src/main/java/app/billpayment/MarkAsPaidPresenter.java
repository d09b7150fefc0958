/*
 * Declares what a mark-as-paid screen asks of its presenter: attaching a payment-mode view,
 * loading modes, and adding, removing or retrying proof uploads. It also covers sending the
 * mark-paid request for a list of invoices.
 */
package app.billpayment;

import android.net.Uri;

import com.app.nobrokerhood.models.Invoice;

import app.util.FileUploader;

import java.util.List;

/**
 * Presenter of the mark-as-paid screen: the payment modes, the attached proof files and the mark-paid request.
 */
public interface MarkAsPaidPresenter {
    void attachPaymentModeView(PaymentModeView view);
    /**
     * Removal takes a FileUploader.Attachment rather than the Uri given to addAttachment.
     */
    void removeAttachment(final FileUploader.Attachment attachment);
    /**
     * paymentType names the chosen payment mode; partAmount is the amount paid against a single invoice.
     */
    void markPaid(final String apartmentId, final List<Invoice> invoices, final String amount, final String paymentType, final String reference, final String chequeNo, final String bankName, final int total, final String partAmount);
    void addAttachment(Uri uri);
    void detachView();
    void loadPaymentModes();
    void retryFailedUploads();
}
