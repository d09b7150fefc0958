/*
 * Adapts the invoice presenter to receipts. It owns an InvoicePresenter and registers itself as
 * that presenter's document view. It then forwards the document callbacks it receives to the
 * receipt view. Every forwarding method checks for a null receipt view first, so results arriving
 * with no receipt view are dropped.
 */
package presenter;

import com.app.nobrokerhood.models.Invoice;

import java.io.File;

import app.bill.meter.InvoicePresenter;
import app.billpayment.InvoiceDocumentView;
import app.billpayment.ReceiptPresenter;
import app.billpayment.ReceiptView;
import app.payments.bill.BillApiService;
import app.util.FileManager;

/**
 * Downloads a payment receipt's PDF to share it (saveReceipt) or to open it (emailReceipt); the
 * server serves receipts at the invoice download address.
 */
public class ReceiptPresenterImpl implements ReceiptPresenter, InvoiceDocumentView {

    private final InvoicePresenter presenter;
    private ReceiptView view;

    public ReceiptPresenterImpl(FileManager fileManager) {
        // The attach must happen before any share or open request, since document results come
        // back only through this object.
        presenter = new InvoicePresenter(new BillApiService(), fileManager);
        presenter.attachView(this);
    }

    @Override
    public void attachView(ReceiptView view) {
        this.view = view;
    }

    @Override
    public void loadReceipts() {
        view = null;
    }

    @Override
    public void saveReceipt(String receiptId, String societyId) {
        presenter.shareInvoice(receiptId, societyId);
    }

    @Override
    public void emailReceipt(String receiptId, String societyId) {
        presenter.openInvoice(receiptId, societyId);
    }

    @Override
    public void showProgress() {
        if (view != null) view.showProgress();
    }

    @Override
    public void hideProgress() {
        if (view != null) view.hideProgress();
    }

    /**
     * The error text is not passed on. The receipt view only gets its no-receipts state, the same
     * as on reloadDocument.
     */
    @Override
    public void showDocumentError(String message) {
        if (view != null) view.showNoReceipts();
    }

    @Override
    public void showInvoiceDocument(Invoice invoice) {
    }

    @Override
    public void openDocument(File file) {
        if (view != null) view.openReceipt(file);
    }

    @Override
    public void saveDocument(File file) {
        // A saved document reaches the receipt view as a file to share, and an opened one as a
        // file to view.
        if (view != null) view.shareReceipt(file);
    }

    @Override
    public void reloadDocument() {
        if (view != null) view.showNoReceipts();
    }
}
