/*
 * Validates and submits a request marking invoices as paid, with up to five attachment files
 * uploaded ahead of submission. addAttachment records each file in selectedFiles and starts its
 * upload; the uploader calls back into this presenter, which forwards success or failure to the
 * view. markPaid checks the form fields, refuses to submit while any attachment is uploading or
 * has failed, then sends the uploaded file ids as a JSON array together with the comma-joined
 * invoice ids. A successful submission posts MaintenanceSummaryRefreshEvent on the default
 * EventBus before notifying the view. loadPaymentModes fetches the list of modes to choose from.
 */
package app.bill.meter;

import android.net.Uri;
import android.text.TextUtils;

import app.billpayment.MarkAsPaidPresenter;
import app.billpayment.PaymentModeView;
import app.payments.bill.BillApiService;
import app.util.FileUploader;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceSummaryRefreshEvent;
import com.app.nobrokerhood.models.MarkPaidResponse;
import com.app.nobrokerhood.models.PaymentModeResponse;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.Transaction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentPresenter implements MarkAsPaidPresenter, FileUploader.UploadListener{

    /**
     * The only record of chosen attachments; the status checks, retries and markPaid read from it,
     * and addAttachment caps it at five entries.
     */
    private Set<FileUploader.Attachment> selectedFiles = new HashSet<>();
    private PaymentModeView view = null;
    private BillApiService api;
    private FileUploader uploader;

    public PaymentPresenter(BillApiService api, FileUploader uploader) {
        this.api=api;
        this.uploader = uploader;
        // Registers this presenter as the upload listener, so onUploadSuccess and onUploadFailed
        // arrive here for every upload started through this uploader.
        uploader.setUploadListener(this);
    }

    @Override
    public void detachView() {
        // Later callbacks then reach no view.
        view = null;
    }

    @Override
    public void loadPaymentModes() {
        // The result is shown only if the status is 1, the data and list are non-null, and a view
        // is attached. Failures are silent.
        api.getPaymentModes(new BillApiService.ApiCallback<PaymentModeResponse>() {
            @Override
            public void onSuccess(PaymentModeResponse response) {
                if (response != null && response.getSts() == 1){
                    PaymentModeResponse.Data data = response.getData();
                    if (data != null && data.getPaymentMode() != null){
                        List<Transaction.PaymentMode> payModeList =data.getPaymentMode();;
                        if (view != null){
                            view.showPaymentModes(payModeList);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onUploadFailed(FileUploader.Attachment payment) {
        if (view!=null){
            view.onAttachmentUploadFailed(payment);
            view.showMessage("File uploading failed");
        }
    }

    @Override
    public void onUploadSuccess(FileUploader.Attachment payment, String fileId) {
        if (view!=null){
            view.onAttachmentUploaded(payment);
        }
    }

    /**
     * Joins ids with commas and no trailing comma: ids 11, 12 and 13 give "11,12,13"; one invoice
     * gives just its id; an empty or null list gives "".
     */
    public String joinInvoiceIds(List<Invoice> invoices) {
        if (invoices == null) return "";

        StringBuilder invoiceIdsBuilder = new StringBuilder();
        for (int i = 0; i < invoices.size(); i++) {
            Invoice invoice = invoices.get(i);
            invoiceIdsBuilder.append(invoice.getId());
            if ((invoices.size() - 1) != i) {
                invoiceIdsBuilder.append(",");
            }
        }

        return invoiceIdsBuilder.toString();
    }

    /**
     * Returns null for text that is not a number, for example "12.5" gives 12.5 and "abc" gives
     * null; callers check for null or empty text first.
     */
    private static Float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True if any attachment is IN_PROCESS; an empty set gives false. The loop checks every entry
     * without stopping early.
     */
    public boolean hasUploadInProgress() {
        boolean hasUploadInProcess = false;
        for (FileUploader.Attachment payMethod: selectedFiles){
            if (payMethod.getUploadStatus()!= null && payMethod.getUploadStatus()==FileUploader.UploadStatus.IN_PROCESS){
                hasUploadInProcess = true;
            }
        }
        return hasUploadInProcess;
    }

    /**
     * Same scan as hasUploadInProgress but for FAILED; an empty set gives false.
     */
    public boolean hasUploadFailed() {
        boolean hasUploadFails = false;
        for (FileUploader.Attachment payMethod: selectedFiles){
            if (payMethod.getUploadStatus() != null && payMethod.getUploadStatus() == FileUploader.UploadStatus.FAILED){
                hasUploadFails = true;
            }
        }
        return hasUploadFails;
    }

    @Override
    public void removeAttachment(FileUploader.Attachment paymentMethod) {
        // It does not stop an upload already running for it.
        selectedFiles.remove(paymentMethod);
        if (view != null) view.removeAttachment(paymentMethod);
    }

    @Override
    public void retryFailedUploads() {
        // Retry every attachment whose upload failed
        for (FileUploader.Attachment payment: selectedFiles) {
            if (payment.getUploadStatus()!= null && payment.getUploadStatus()==FileUploader.UploadStatus.FAILED){
                uploader.upload(payment);
            }
        }
        // The view is told about the retry even when no attachment had failed.
        if (view != null) view.onRetryUploads();
    }

    @Override
    public void attachPaymentModeView(PaymentModeView view) {
        this.view = view;
    }

    @Override
    public void addAttachment(Uri fileUri) {
        // The count includes failed and in-process attachments, so a slot is freed only by
        // removeAttachment.
        if (selectedFiles.size() >= 5){
            if (view!=null){
                view.showMessage("Can't add more than 5 images");
            }
        }else {
            FileUploader.Attachment payment = new FileUploader.Attachment(fileUri);
            selectedFiles.add(payment);
            uploader.upload(payment);
            if (view != null) view.addAttachment(payment);
        }
    }

    @Override
    public void markPaid(String maintenanceId, List<Invoice> selectedInvoices, String billPaidAmount, String paymentType, String paymentReference, String chequeNo, String bankName, int total, String mm_editTxt) {
        // With no view attached, nothing is validated or sent.
        if (view == null) {
            return;
        }
        // Every check runs and shows its own error before the single return below, so the user
        // sees all problems at once.
        boolean invalidInput = false;
        view.clearErrors();
        // A value such as "abc" fails here through parseAmount returning null.
        if(billPaidAmount==null || billPaidAmount.isEmpty() || parseAmount(billPaidAmount)==null){
            view.showAmountError();
            invalidInput = true;
        }
        // With the society-connect feature on and exactly one invoice, a separate amount
        // (mm_editTxt) is required and must be at least 1. Non-numeric text is treated
        // as an invalid amount.
        if(DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.SOCIETY_CONNECT.name(),false)&&selectedInvoices!=null&&selectedInvoices.size()==1&&TextUtils.isEmpty(mm_editTxt)) {
            view.showMessage("Please enter amount");
            invalidInput=true;

        }
        else if(DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.SOCIETY_CONNECT.name(),false)&&selectedInvoices!=null&&selectedInvoices.size()==1&&!TextUtils.isEmpty(mm_editTxt)&& (parseAmount(mm_editTxt)==null||parseAmount(mm_editTxt)<1)) {
            view.showMessage("Please enter valid amount");
            invalidInput=true;

        }
        if(paymentType==null || paymentType.isEmpty()) {
            view.showPaymentTypeError();
            invalidInput=true;
        }
        if(paymentReference==null || paymentReference.isEmpty()) {
            view.showReferenceError();
            invalidInput=true;
        }
        // Only with the feature on and exactly one invoice is the paid amount capped at total:
        // with total 1000, "1500" is rejected and "1000" passes.
        if(billPaidAmount!=null && !billPaidAmount.isEmpty()&&parseAmount(billPaidAmount)!=null&&parseAmount(billPaidAmount)>total&&DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.SOCIETY_CONNECT.name(),false)&&selectedInvoices!=null&&selectedInvoices.size()==1){

            view.showMessage("Please enter amount less than "+total);
            invalidInput=true;
        }
        // An empty cheque number is an error when the type is null or one of the four listed
        // types; any other non-null type passes without it.
        if(chequeNo==null || chequeNo.isEmpty()) {
            if (paymentType == null) {
                view.showChequeNumberError();
                invalidInput=true;
            } else if ("CHEQUE".equals(paymentType) || "DEBITCARD".equals(paymentType) || "CREDITCARD".equals(paymentType) || "NEFT".equals(paymentType))
            {
                view.showChequeNumberError();
                invalidInput=true;
            }
        }
        // The bank name is required for every payment type.
        if(bankName==null || bankName.isEmpty()){
            view.showBankNameError();
            invalidInput = true;
        }

        if (invalidInput) {
            return;
        }
        // Stays null when there are no attachments; otherwise it becomes the JSON text of the
        // uploaded ids, such as ["a1","b2"], in the set's iteration order.
        String imageIDs = null;
        JsonArray files = new JsonArray();
        if (!selectedFiles.isEmpty()){
            if (hasUploadInProgress()){
                if (view!=null){
                    view.showMessage("File uploading is under process");
                }
                return;
            }else if(hasUploadFailed()){
                if (view!=null){
                    view.showMessage("File uploading failed. Try again to upload.");
                }
                return;
            }else {
                for (FileUploader.Attachment payMethod: selectedFiles){
                    if (payMethod.getUploadedFileId() != null){
                        // An attachment without an uploaded id is skipped rather than failing the
                        // submission.
                        files.add(payMethod.getUploadedFileId());
                    }
                }
                Gson gson = new Gson();
                imageIDs = gson.toJson(files);
            }
        }

        view.showProgress();
        // mm_editTxt is sent as typed, even when the feature check above does not apply.
        api.markPaid(maintenanceId, billPaidAmount, mm_editTxt,joinInvoiceIds(selectedInvoices), paymentType, paymentReference, chequeNo, bankName,imageIDs ,new BillApiService.ApiCallback<MarkPaidResponse>() {
            @Override
            public void onSuccess(MarkPaidResponse response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response == null) {
                    view.showSomethingWentWrong();
                } else if (response.getSts() == 1) {
                    // The refresh event is posted before onPaymentMarked, so listeners see it even
                    // if the view then closes.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
                    view.onPaymentMarked();
                } else {
                    String message = response.getMsg();
                    if (message == null || message.isEmpty()) {
                        view.showSomethingWentWrong();
                    } else {
                        view.showMessage(message);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showSomethingWentWrong();
            }
        });
    }
}
