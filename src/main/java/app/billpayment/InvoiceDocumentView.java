/*
 * Invoice document screen contract: progress toggles, an error message, showing an Invoice, and
 * opening, saving or reloading the document File.
 */
package app.billpayment;

import com.app.nobrokerhood.models.Invoice;

import java.io.File;

public interface InvoiceDocumentView {
    void showProgress();
    void hideProgress();
    void showDocumentError(String message);
    void showInvoiceDocument(Invoice invoice);
    void openDocument(File file);
    void saveDocument(File file);
    void reloadDocument();
}
