package app.billpayment;

import com.app.nobrokerhood.models.Transaction;

import app.util.FileUploader;

import java.util.List;

/**
 * Mark-as-paid screen contract: the payment modes, the attached proof files and their uploads, and
 * the errors of the form.
 */
public interface PaymentModeView {
    void showProgress();
    void hideProgress();
    void showPaymentModes(List<Transaction.PaymentMode> paymentModes);
    void onRetryUploads();
    void clearErrors();
    /**
     * Adds an attached proof file to the list; removeAttachment takes it off again.
     */
    void addAttachment(final FileUploader.Attachment attachment);
    void removeAttachment(final FileUploader.Attachment attachment);
    void showAmountError();
    void showPaymentTypeError();
    void showReferenceError();
    void showChequeNumberError();
    void showBankNameError();
    void showSomethingWentWrong();
    void onPaymentMarked();
    /**
     * Marks the file as uploaded.
     */
    void onAttachmentUploaded(final FileUploader.Attachment attachment);
    void showMessage(String message);
    void onAttachmentUploadFailed(final FileUploader.Attachment attachment);
}
