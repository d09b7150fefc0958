/*
 * Adapts attachment calls to an InvoicePresenter: open and share requests go to the presenter, and
 * its document callbacks come back through this object's InvoiceDocumentView methods. Those
 * callbacks are then passed on to the attached AttachmentView. The constructor builds its own
 * presenter and attaches itself, so results reach a screen only after attachView. Every callback
 * checks for a null view and drops the result when none is attached.
 */
package app.bill.meter;

import com.app.nobrokerhood.models.Invoice;

import java.io.File;

import app.billpayment.AttachmentPresenter;
import app.billpayment.AttachmentView;
import app.billpayment.InvoiceDocumentView;
import app.payments.bill.BillApiService;
import app.util.FileManager;

/**
 * Downloads an invoice's PDF to open it (deleteAttachment) or to share it (uploadAttachment),
 * through InvoicePresenter.
 */
public class InvoiceFileManager implements AttachmentPresenter, InvoiceDocumentView {

    private final InvoicePresenter presenter;
    private AttachmentView view;

    public InvoiceFileManager(FileManager fileManager) {
        presenter = new InvoicePresenter(new BillApiService(), fileManager);
        // The presenter gets this object as its document view, so its results reach the screen
        // only through the forwarding methods below.
        presenter.attachView(this);
    }

    @Override
    public void attachView(AttachmentView view) {
        this.view = view;
    }

    @Override
    public void loadAttachments() {
        // Clearing the view turns every later callback into a no-op until attachView is called
        // again.
        view = null;
    }

    @Override
    public void deleteAttachment(String invoiceId, String societyId) {
        presenter.openInvoice(invoiceId, societyId);
    }

    @Override
    public void uploadAttachment(String invoiceId, String societyId) {
        presenter.shareInvoice(invoiceId, societyId);
    }

    @Override
    public void showProgress() {
        if (view != null) view.showProgress();
    }

    @Override
    public void hideProgress() {
        if (view != null) view.hideProgress();
    }

    @Override
    public void showDocumentError(String message) {
        // The message is not passed on; the view is only switched to its empty-attachments state.
        if (view != null) view.showEmptyAttachments();
    }

    @Override
    public void showInvoiceDocument(Invoice invoice) {
    }

    @Override
    public void openDocument(File file) {
        if (view != null) view.showAttachment(file);
    }

    @Override
    public void saveDocument(File file) {
        if (view != null) view.shareAttachment(file);
    }

    @Override
    public void reloadDocument() {
        if (view != null) view.showEmptyAttachments();
    }
}
