/*
 * Collects the amount, payment mode and reference details for a set of invoices passed in as
 * arguments, and hands them to MarkAsPaidPresenter, whose replies come back through
 * PaymentModeView. onCreate reads the invoices and builds the presenter. onViewCreated binds the
 * fields, computes the total, wires the buttons, attaches itself and asks for payment modes, which
 * arrive in showPaymentModes. Picked images come back in onActivityResult as URIs for the
 * presenter. The presenter then reports each attachment through addAttachment, removeAttachment
 * and the upload callbacks, and all of them redraw one text list. onDestroyView detaches the
 * presenter and dismisses the dialog.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.Transaction;

import java.util.ArrayList;
import java.util.List;

import app.bill.meter.PaymentPresenter;
import app.billpayment.MarkAsPaidPresenter;
import app.billpayment.PaymentModeView;
import app.payments.bill.BillApiService;
import app.util.FileUploader;
import app.util2.AmountFormatter;
import app.util2.DoorUtilities;

/**
 * "I have paid": reports invoices as paid outside the app (cash, cheque, transfer) with up to five
 * proof files. The payment waits for the society's approval before the invoices show as paid.
 */
public class MarkAsPaidFragment extends SuperFragment implements PaymentModeView {

    /**
     * Request code that ties onActivityResult to the proof picker; results with any other code are
     * passed over.
     */
    private static final int PICK_PROOF = 4101;

    private ArrayList<Invoice> invoices;
    private MarkAsPaidPresenter presenter;
    private LoadingDialog progressDialog;
    private final List<Transaction.PaymentMode> paymentModes = new ArrayList<>();
    /**
     * Mirrors the attachments the presenter reports; only the presenter's add and remove callbacks
     * change it.
     */
    private final List<FileUploader.Attachment> attachments = new ArrayList<>();
    private EditText amountInput;
    private Spinner modeSpinner;
    private EditText referenceInput;
    private EditText chequeInput;
    private EditText bankInput;
    private TextView attachmentsText;
    /**
     * The invoice sum rounded up to whole units, passed to markPaid beside the typed amount.
     */
    private int total;

    /**
     * onCreate reads this "invoices" argument directly, so the fragment should be created through
     * here.
     */
    public static MarkAsPaidFragment newInstance(ArrayList<Invoice> invoices) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("invoices", invoices);
        MarkAsPaidFragment fragment = new MarkAsPaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invoices = getArguments().getParcelableArrayList("invoices");
        presenter = new PaymentPresenter(new BillApiService(), new FileUploader(getActivity()));
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mark_as_paid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        amountInput = view.findViewById(R.id.mark_paid_amount);
        modeSpinner = view.findViewById(R.id.mark_paid_mode);
        referenceInput = view.findViewById(R.id.mark_paid_reference);
        chequeInput = view.findViewById(R.id.mark_paid_cheque);
        bankInput = view.findViewById(R.id.mark_paid_bank);
        attachmentsText = view.findViewById(R.id.mark_paid_attachments);

        // Float sum of invoice amounts. For example, 1200.5 and 799.25 give 1999.75, which the
        // screen shows, while total becomes 2000.
        float sum = 0;
        for (Invoice invoice : invoices) {
            sum += invoice.getAmount();
        }
        total = (int) Math.ceil(sum);
        ((TextView) view.findViewById(R.id.mark_paid_invoices)).setText(
                getString(R.string.mark_paid_invoices, invoices.size(), AmountFormatter.format(sum, true)));
        // The field starts as the raw float text, for example "2000.0" for a round sum, and the
        // user may edit it.
        amountInput.setText(String.valueOf(sum));

        view.findViewById(R.id.mark_paid_back).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.mark_paid_attach).setOnClickListener(v -> {
            // Only images are offered, and the picked file returns to onActivityResult under
            // PICK_PROOF.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PROOF);
        });
        view.findViewById(R.id.mark_paid_submit).setOnClickListener(v -> submit());

        // Attaching comes before loading, so the modes reply has a view to call.
        presenter.attachPaymentModeView(this);
        presenter.loadPaymentModes();
    }

    private void submit() {
        int position = modeSpinner.getSelectedItemPosition();
        // No selection gives -1, and so does any position beyond the loaded modes; both yield a
        // null payment type, which markPaid receives as is.
        String paymentType = position >= 0 && position < paymentModes.size() ? paymentModes.get(position).getValue() : null;
        Apartment apartment = DoorUtilities.getInstance().getSelectedApartment();
        String amount = amountInput.getText().toString();
        // The flat id is null when no flat is selected. The typed amount string is passed twice,
        // with total between the two.
        presenter.markPaid(apartment != null ? apartment.getId() : null, invoices, amount, paymentType,
                referenceInput.getText().toString(), chequeInput.getText().toString(), bankInput.getText().toString(),
                total, amount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, adds nothing.
        if (requestCode == PICK_PROOF && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            presenter.addAttachment(data.getData());
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        // Dismissing here keeps the progress dialog from staying up after the view is gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    private void showAttachments() {
        StringBuilder text = new StringBuilder();
        for (FileUploader.Attachment attachment : attachments) {
            // Each line reads the name, " - ", and the status name in lower case, or nothing after
            // the dash when the status is null. trim drops the last newline.
            String name = attachment.getUri().getLastPathSegment();
            FileUploader.UploadStatus status = attachment.getUploadStatus();
            text.append(name).append(" - ").append(status == null ? "" : status.name().toLowerCase()).append('\n');
        }
        attachmentsText.setText(text.toString().trim());
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showPaymentModes(List<Transaction.PaymentMode> modes) {
        paymentModes.clear();
        paymentModes.addAll(modes);
        List<String> names = new ArrayList<>();
        for (Transaction.PaymentMode mode : modes) {
            names.add(mode.getName());
        }
        modeSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    public void onRetryUploads() {
        showAttachments();
    }

    @Override
    public void clearErrors() {
        // Clears the four field errors; the payment-type error is a toast, so there is nothing to
        // clear for it.
        amountInput.setError(null);
        referenceInput.setError(null);
        chequeInput.setError(null);
        bankInput.setError(null);
    }

    @Override
    public void addAttachment(FileUploader.Attachment attachment) {
        attachments.add(attachment);
        showAttachments();
    }

    @Override
    public void removeAttachment(FileUploader.Attachment attachment) {
        attachments.remove(attachment);
        showAttachments();
    }

    @Override
    public void showAmountError() {
        amountInput.setError(getString(R.string.mark_paid_required));
    }

    @Override
    public void showPaymentTypeError() {
        // A Spinner has no setError, so this error shows as a toast.
        showMessage(getString(R.string.mark_paid_required));
    }

    @Override
    public void showReferenceError() {
        referenceInput.setError(getString(R.string.mark_paid_required));
    }

    @Override
    public void showChequeNumberError() {
        chequeInput.setError(getString(R.string.mark_paid_required));
    }

    @Override
    public void showBankNameError() {
        bankInput.setError(getString(R.string.mark_paid_required));
    }

    @Override
    public void showSomethingWentWrong() {
        showMessage(getString(R.string.something_went_wrong));
    }

    @Override
    public void onPaymentMarked() {
        // Shows the confirmation, then leaves the screen through the activity's back handling.
        showMessage(getString(R.string.mark_paid_done));
        getActivity().onBackPressed();
    }

    @Override
    public void onAttachmentUploaded(FileUploader.Attachment attachment) {
        showAttachments();
    }

    @Override
    public void showMessage(String message) {
        DoorUtilities.getInstance().showToast(message, getActivity());
    }

    @Override
    public void onAttachmentUploadFailed(FileUploader.Attachment attachment) {
        showAttachments();
    }

    @Override
    public String getFragmentName() {
        return "MarkAsPaidFragment";
    }
}
