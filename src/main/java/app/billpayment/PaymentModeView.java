package app.billpayment;

import com.app.nobrokerhood.models.Transaction;

import app.util.FileUploader;

import java.util.List;

/**
 * Payment-mode picker contract covering the list, selection, loading and error states.
 */
public interface PaymentModeView {
    void showProgress();
    void hideProgress();
    void showPaymentModeList(List<Transaction.PaymentMode> paymentModes);
    void navigateToPaymentModes();
    void clearSelectedMode();
    /**
     * Marks the given method as selected in the list; clearSelectedMode removes the selection.
     */
    void highlightPaymentMode(final FileUploader.PaymentMethod selected);
    void showSelectedMode(final FileUploader.PaymentMethod gatewayMode);
    void showNoPaymentModes();
    void showModeSelector();
    void hidePaymentModes();
    void showModeLoading();
    void hideModeLoading();
    void enableModeSelection();
    void disableModeSelection();
    /**
     * Sets the method that is preselected before the user chooses one.
     */
    void setDefaultPaymentMode(final FileUploader.PaymentMethod method);
    void showModeError(String message);
    void showModeDetails(final FileUploader.PaymentMethod method);
}
