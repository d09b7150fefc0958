package app.billpayment;

import android.net.Uri;

import com.app.nobrokerhood.models.Invoice;

import app.util.FileUploader;

import java.util.List;

/**
 * Presenter for choosing a payment method and sharing payment details, files or links.
 */
public interface InvoiceSharePresenter {
    void attachPaymentModeView(PaymentModeView view);
    void removeAttachment(final FileUploader.PaymentMethod method);
    /**
     * modeId and gateway identify the chosen payment mode to share.
     */
    void markPaid(final String invoiceId, final List<Invoice> invoiceItems, final String address, final String apartmentName, final String phoneNumber, final String emailId, final String remarks, final int modeId, final String gateway);
    void addAttachment(Uri uri);
    void detachView();
    void loadPaymentModes();
    void retryFailedUploads();
}
